/*
 * Renders a media list screen for larger windows: an app bar, then a lazy grid of folders, date
 * headers and media tiles, then an action bar while items are being selected. MediaListLTPScreen
 * reads MediaState to set up the app bar and its showcase highlight. It then passes flags and
 * lists to ShowMediaListLTP, which builds the grid from FolderItemLTP, DateItemLTP and
 * MediaItemLTP. None of these composables keeps state of its own: each tap, long press or menu
 * click becomes a MediaListAction sent through one onEvent callback, and one LazyGridState is
 * shared by the app bar and the grid. The file-wide opt-in covers the experimental foundation APIs
 * used here.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.medialist.tablet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.components.AllMediaAppBar
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.drawables.R as DrawableR
import app.media7.ImageModel as GridItem
import app.media.model.MediaSelection as HeaderItem
import app.media7.FoldersData as MediaGalleryFolder
import app.media7.MediaState
import app.preview.BottomActionBarHorizontal
import app.image.transform.AppImage as ImagePreview
import app.resources3.R
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.text.compose.addShowCaseModifier
import app.ui.components3.SelectionCheckBox
import app.ui.components3.HowToItem as ToolbarAction
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.extraSmallSpacer
import app.ui.components3.isCompact
import theme.AppTheme
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * It is an extension on ColumnScope, so it can stack the app bar, a spacer and the grid in the
 * caller's column and give the grid weight(1f). The same LazyGridState goes to the app bar as
 * lazyState and to the grid, so both see one scroll position. The state defaults to a remembered
 * grid state.
 */
@Composable
fun ColumnScope.MediaListLTPScreen(
    showcaseState: ShowcaseState,
    state: LazyGridState = rememberLazyGridState(),
    gridSize: Int,
    aspectRatio: Float,
    mediaState: MediaState,
    windowSize: WindowSize,
    mediaList: List<GridItem>,
    onEvent: (MediaListAction) -> Unit
) {
    val windowCategory = windowSize.category
    windowSize.height
    // When threeDotShowcaseData is present, the app bar content becomes a showcase step with that
    // data's index and description on a black backdrop. Without it, a plain Modifier leaves the
    // bar unchanged.
    val showcaseModifier = if (mediaState.threeDotShowcaseData != null) {
        val index = mediaState.threeDotShowcaseData!!.index
        val text = mediaState.threeDotShowcaseData!!.description
        Modifier.addShowCaseModifier(
            showcaseState = showcaseState,
            index = index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = text,
            contentAlignment = ShowcaseContentPosition.CALCULATE_ACCORDING_TO_CONTENT,
            skipAndStepsAlignment = Alignment.BottomCenter
        )
    } else {
        Modifier
    }
    // The start inset comes from screenStartPadding and the end inset from the cardCorner
    // dimension, so the two sides can differ. Top and bottom both use padding.
    val contentPadding = PaddingValues(
        start = AppTheme.dimens.screenStartPadding,
        top = AppTheme.dimens.padding,
        end = AppTheme.dimens.cardCorner,
        bottom = AppTheme.dimens.padding
    )
    // The help action is only offered while there is showcase content that is not being shown
    val helpAction = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.showScreenIntro) {
        ToolbarAction(onClick = { onEvent(MediaListAction.ShowIntro) })
    } else {
        null
    }
    // Select-all shows in selection mode and the action follows isAllMediaSelected. showClose
    // follows isInProgress. Count, title and subtitle come straight from the state. Back press
    // becomes OnBackPress, and every other app bar event passes through onEvent unchanged.
    AllMediaAppBar(
        windowCategory = windowCategory,
        contentModifier = showcaseModifier,
        showExtra = false,
        showSelectAll = mediaState.isSelectionModeEnabled,
        showAction = mediaState.isAllMediaSelected,
        showBack = false,
        showClose = mediaState.isInProgress,
        lazyState = state,
        maxCount = mediaState.gridSize,
        paddingValues = contentPadding,
        isTop = true,
        howTo = helpAction,
        count = mediaState.selectionCount,
        title = mediaState.title,
        subtitle = mediaState.selectedSize,
        onBackPress = { onEvent(MediaListAction.OnBackPress) },
        onEvent = onEvent
    )
    extraSmallSpacer()

    // Horizontal padding plus weight(1f) make the grid fill the height left under the app bar and
    // spacer. Folders are the MediaGalleryFolder entries of allMediaUiData, and every other entry
    // is dropped. isSortedByDate is filled from isAtLeastAndroid11 and isSortAscending from
    // isLockFolderAvailable, and ShowMediaListLTP passes both back to BottomActionBarHorizontal
    // under those names.
    ShowMediaListLTP(
        windowSize = windowSize,
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.horizontalPadding)
            .weight(1f),
        state = state,
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        spacing = 3.dp,
        gridSize = gridSize,
        aspectRatio = aspectRatio,
        foldersList = mediaState.allMediaUiData.filterIsInstance<MediaGalleryFolder>(),
        isSortedByDate = mediaState.isAtLeastAndroid11,
        isSortAscending = mediaState.isLockFolderAvailable,
        isAllMedia = mediaState.mediaType is MediaType.AllMedia,
        isSelectionModeEnabled = mediaState.isSelectionModeEnabled,
        onEvent = onEvent
    )
}

/**
 * It emits no wrapping layout, so the grid and the optional action bar go straight into the
 * caller's column, one above the other. An empty mediaList shows no grid at all, folders included.
 * The action bar still appears whenever selection mode is on.
 */
@Composable
fun ShowMediaListLTP(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    mediaList: List<GridItem>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    spacing: Dp,
    gridSize: Int,
    aspectRatio: Float,
    foldersList: List<MediaGalleryFolder>,
    isSortedByDate: Boolean,
    isSortAscending: Boolean,
    isAllMedia: Boolean,
    isSelectionModeEnabled: Boolean,
    onEvent: (MediaListAction) -> Unit
) {
    val firstVisibleIndex by remember {
        derivedStateOf {
            state.firstVisibleItemIndex
        }
    }

    if (mediaList.isNotEmpty()) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(gridSize),
            modifier = modifier
                .fillMaxSize()
                .padding(bottom = AppTheme.dimens.padding),
            state = state,
            contentPadding = PaddingValues(bottom = AppTheme.dimens.gridBottomPadding),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
            // Folder rows and their spacer appear only for the All Media type. Other media types
            // start directly with dated items.
            if (isAllMedia) {
                // Folders are shown above the media, three per full-width row
                val folderRows = foldersList.chunked(3)
                // Each chunk of three is one item spanning the full line, so folder rows ignore
                // gridSize. Inside the Row every folder gets weight(1f). For example, 7 folders
                // give rows of 3, 3 and 1, and the lone last folder takes the whole width.
                items(folderRows, span = { GridItemSpan(maxLineSpan) }) { row ->
                    Row(modifier = Modifier.fillMaxWidth()) {
                        row.forEach { folder ->
                            FolderItemLTP(
                                modifier = Modifier.weight(1f),
                                title = folder.title,
                                icon = folder.icon,
                                onClick = { onEvent(MediaListAction.OnFolderClick(folder)) }
                            )
                        }
                    }
                }
                // A full-width spacer keeps the folder rows apart from the first date header.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    extraSmallSpacer()
                }
            }
            // Keys must be unique across the list: headers use their title and media use their id,
            // so two headers with the same title would clash. Every entry must be a HeaderItem or
            // a MediaEntity, because anything else is cast to MediaEntity to get its key. Headers
            // span a whole line and media take one cell. The index is the position in mediaList,
            // counting headers but not folder rows. The favourite, long-press and selection
            // actions carry that index along with the item's current favourite or isSelected
            // value.
            itemsIndexed(
                items = mediaList,
                key = { _, item -> if (item is HeaderItem) item.title else (item as MediaEntity).id },
                span = { _, item ->
                    if (item is HeaderItem) GridItemSpan(maxLineSpan) else GridItemSpan(1)
                }
            ) { index, item ->
                when (item) {
                    is HeaderItem -> DateItemLTP(
                        isEnabled = isSelectionModeEnabled,
                        title = item.title,
                        isSelected = item.isAllMediaSelected,
                        onClick = { onEvent(MediaListAction.OnDateSelectAllClick(item)) }
                    )

                    is MediaEntity -> MediaItemLTP(
                        windowCategory = windowSize.category,
                        aspectRatio = aspectRatio,
                        isSelectionEnabled = isSelectionModeEnabled,
                        mediaItem = item,
                        onViewClick = {
                            onEvent(MediaListAction.ViewItem(item))
                        },
                        onFavoriteClick = {
                            onEvent(MediaListAction.OnItemFavourite(index, item.favourite))
                        },
                        onLongPress = {
                            onEvent(MediaListAction.OnItemLongClick(index, item.isSelected))
                        },
                        onSelectionUpdated = {
                            onEvent(MediaListAction.OnItemSelected(index, item.isSelected))
                        },
                        optionMenuClick = {
                            onEvent(MediaListAction.ShowImageDetails(item))
                        }
                    )
                }
            }
        }
    }
    // The action bar is centred and takes 70% of the width. It sits below the grid because both
    // are emitted into the same column.
    if (isSelectionModeEnabled) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            // The two flags go back out under the names they had in MediaState.
            BottomActionBarHorizontal(
                isLockFolderAvailable = isSortAscending,
                isAtLeastAndroid11 = isSortedByDate,
                widthFraction = 0.7f,
                onEvent = { onEvent(it) }
            )
        }
    }
}

/**
 * Each tile is sized by fillMaxSize plus aspectRatio, so its height follows the cell width. A tap
 * views the item and a long press calls onLongPress. The modifier parameter styles only the inner
 * media box, not the outer tile.
 */
@Composable
fun MediaItemLTP(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    aspectRatio: Float = 1.0f,
    isSelectionEnabled: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(AppTheme.dimens.cardCorner),
    mediaItem: MediaEntity,
    isCheckVisible: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit
) {
    // The favourite toggle is hidden on compact windows and on square tiles. For example,
    // aspectRatio 0.75 on a non-compact window shows it, while 1.0 on any window hides it.
    val isCompactItem = windowCategory.isCompact() || aspectRatio == 1.0f
    val selectionPadding = if (mediaItem.isSelected) AppTheme.dimens.spacingMedium else 0.dp
    // Padding comes after clip, background and combinedClickable. A selected tile therefore keeps
    // its full gray background and touch area, while its content shrinks by spacingMedium and
    // leaves a gray frame. Unselected tiles get 0.dp.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(aspectRatio)
            .clip(shape)
            .background(colorResource(R.color.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() }
            )
            .padding(selectionPadding)
    ) {
        // The media box is pinned to the top-start of the tile. The check icon is placed relative
        // to the media box, not to the parent.
        val (mediaRef, checkRef) = createRefs()
        Box(
            modifier = modifier
                .constrainAs(mediaRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .clip(shape)
        ) {
            ImagePreview(
                mediaItem.path,
                Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop
            )
            // A band of overlayHeight at the bottom fades from transparent to onPrimary behind the
            // caption row and the menu button.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimens.overlayHeight)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colors.onBackground.copy(alpha = 0.0f),
                                MaterialTheme.colors.onPrimary
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            )
            if (!isCompactItem) {
                // The outer padding moves the circle away from the corner, and the inner padding
                // sets the icon inside the circular touch area. The icon only reflects isFavorite.
                // A tap just reports through onFavoriteClick, and the drawable changes once the
                // passed-in item changes.
                Box(
                    modifier = Modifier
                        .padding(AppTheme.dimens.spacingSmall)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                        .clickable { onFavoriteClick() }
                        .padding(AppTheme.dimens.spacingSmall)
                ) {
                    ImagePreview(
                        if (mediaItem.isFavorite) DrawableR.drawable.ic_favourite_selected else DrawableR.drawable.ic_favourite,
                        Modifier.size(AppTheme.dimens.iconSize)
                    )
                }
            }

            Row(
                modifier = Modifier
                    .padding(start = AppTheme.dimens.padding, bottom = AppTheme.dimens.padding)
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Videos get a tinted play icon and show their duration. Other items show
                // formattedSize instead.
                if (mediaItem.isVideo) {
                    ImagePreview(
                        DrawableR.drawable.ic_play_icon,
                        Modifier.size(AppTheme.dimens.padding, AppTheme.dimens.playIconHeight),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground)
                    )
                }
                ComposeText(
                    TextModel(
                        text =
                            if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize,
                        typeface = TextStyleType.CAPTION, color = R.color.white
                    )
                )
            }

            // The overflow button sits in the bottom-end corner at spacingMedium size. It calls
            // optionMenuClick, which the grid maps to ShowImageDetails, and it has no content
            // description.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(end = AppTheme.dimens.spacingSmall, bottom = AppTheme.dimens.padding)
                    .size(AppTheme.dimens.spacingMedium)
                    .align(Alignment.BottomEnd)
            ) {
                Icon(Icons.Default.MoreVert, contentDescription = null, tint = Color.White)
            }
        }

        // The check shows only when selection is enabled and isCheckVisible is true, which is the
        // default. A selected item puts it top-start and an unselected item top-end, so selecting
        // moves the icon from one corner to the other.
        if (isSelectionEnabled && isCheckVisible) {
            val checkPadding = Modifier.padding(AppTheme.dimens.padding)
            val checkModifier = if (mediaItem.isSelected) {
                checkPadding.constrainAs(checkRef) {
                    top.linkTo(mediaRef.top)
                    start.linkTo(mediaRef.start)
                }
            } else {
                checkPadding.constrainAs(checkRef) {
                    top.linkTo(mediaRef.top)
                    end.linkTo(mediaRef.end)
                }
            }
            // The check has its own clickable area, so tapping it toggles selection through
            // onSelectionUpdated rather than opening the item.
            Box(
                modifier = checkModifier
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                val selectedImage =
                    if (mediaItem.isSelected) DrawableR.drawable.ic_check_selected else DrawableR.drawable.ic_check_unslected
                ImagePreview(selectedImage, Modifier.size(AppTheme.dimens.iconSize))
            }
        }
    }
}

/**
 * A long press always calls onClick, even when the header is disabled. A tap calls it only when
 * isEnabled is true. The grid maps onClick to OnDateSelectAllClick, so a long press on a date can
 * start a select-all outside selection mode.
 */
@Composable
fun DateItemLTP(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dimens.padding)
            .combinedClickable(
                onLongClick = { onClick() },
                onClick = { if (isEnabled) onClick() }
            )
            .clip(RoundedCornerShape(AppTheme.dimens.padding)),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The title takes the remaining width through weight(1f), which pushes the checkbox to the
        // end.
        ComposeText(
            TextModel(text = title, type = TextStyleType.H6, fontWeight = FontWeightType.BOLD),
            Modifier.weight(1f)
        )
        extraSmallSpacer(false)
        // The checkbox shows only when enabled and fires the same onClick as the row. Its checked
        // state comes from isSelected.
        if (isEnabled) {
            SelectionCheckBox(Modifier, isSelected, { onClick() })
        }
    }
}

/**
 * The card uses one dp_16 corner shape for both its blue shadow and its outline. Its elevation is
 * spacingSmall, and a tap calls onClick, which the grid maps to OnFolderClick.
 */
@Composable
fun FolderItemLTP(
    modifier: Modifier,
    title: String,
    icon: Int?,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = modifier.shadow(
            elevation = AppTheme.dimens.spacingSmall,
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
            ambientColor = colorResource(R.color.blue),
            spotColor = colorResource(R.color.blue)
        ),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = AppTheme.dimens.spacingSmall)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = AppTheme.dimens.padding, vertical = AppTheme.dimens.padding),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingSmall),
                horizontalAlignment = Alignment.Start
            ) {
                // The icon must not be null: the !! throws a NullPointerException for a folder
                // without one. The title is cut to a single line.
                ImagePreview(icon!!, Modifier.size(AppTheme.dimens.iconSize))
                ComposeText(
                    TextModel(
                        text = title,
                        typeface = TextStyleType.CAPTION,
                        style = FontWeightType.REGULAR,
                        maxLines = 1
                    ),
                    Modifier
                )
            }
        }
    }
}
