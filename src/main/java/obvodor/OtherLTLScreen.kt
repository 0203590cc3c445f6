/*
 * Lays out a scrollable media screen: a header with optional showcase hint and how-to entry, an
 * optional tab row, then a horizontal grid of size-group headers and media tiles, with a selection
 * action bar over the bottom of the grid in selection mode. OtherLTLScreen reads AllMediaState and
 * passes plain values and the shared LazyGridState down to ShowMediaListLTL, which builds one
 * MediaItemLTL per MediaEntity. Every tap, long press, select-all or menu action goes up as a
 * MediaListAction through the single onEvent callback. Tab clicks use onTabClick instead. The grid
 * state is shared by the header, the grid and the showcase scroll targets.
 */
package obvodor

import app.allmedia.AllMediaState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.resources3.ColorValueResources as ColorResources
import app.resources3.StringResourceIds
import app.melnolia.DrawableResources as DrawableResources
import app.media.model.MediaSelection as GridHeader
import app.media.model.GridItem
import app.media.model.SizeCategory
import app.components.AllMediaAppBar as MediaListHeader
import app.image.transform.AppImage as AppAsyncImage
import app.image.transform.AppImage as AppIcon
import app.media7.MediaType2
import app.medialist.tablet.MediaHeaderItem
import app.preview.BottomActionBar as SelectionActionBar
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.text.compose.addShowCaseModifier as showcase
import app.text.compose.addShowCaseModifiers as showcaseItem
import download.tabs.DownloadTabs as TabRowLtl
import app.compose.text.ComposeText as AppText
import app.compose.text.styledTextModel as TextModel
import app.compose.text.TextTypeface as TextStyle
import theme.AppTheme
import app.ui.components3.HowToItem
import app.ui.components3.mediumSpacer as MediumSpacer
import app.ui.components3.smallSpacer as SmallSpacer
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isMobile
import app.ui.components3.isMobileLandscape

/**
 * The ColumnScope receiver is needed for weight(1f) on the grid, so the grid takes the height left
 * between the header and tabs and the trailing spacer. The state default is remembered once per
 * composition, and the same object goes to both the header and the grid, so both see one scroll
 * position. onEvent receives every list action, while onTabClick receives only the index of a
 * tapped tab.
 */
@Composable
fun ColumnScope.OtherLTLScreen(
    showcaseState: ShowcaseState,
    state: LazyGridState = rememberLazyGridState(),
    maxLines: Int,
    width: Float,
    mediaState: AllMediaState,
    windowSize: WindowSize,
    mediaList: List<*>,
    onEvent: (MediaListAction) -> Unit,
    onTabClick: (Int) -> Unit,
) {
    val windowCategory = windowSize.windowCategory

    // The header carries the showcase hint when the state asks for one
    val headerModifier = if (mediaState.showcaseTarget != null) {
        // The non-null assertions hold because the branch is entered only after the null check
        // above, and the value is read again from the same state in one pass.
        val showcaseIndex = mediaState.showcaseTarget!!.index
        val showcaseMessage = mediaState.showcaseTarget!!.description
        Modifier.showcase(
            showcaseState = showcaseState,
            index = showcaseIndex,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = showcaseMessage,
            contentAlignment = ShowcaseContentPosition.TOP_LEFT,
            skipAndStepsAlignment = Alignment.BottomCenter
        )
    } else {
        Modifier
    }

    val isSelectionMode = mediaState.isSelectionMode
    val contentPadding = PaddingValues(
        start = AppTheme.dimens.paddingStart,
        top = AppTheme.dimens.paddingMedium,
        end = AppTheme.dimens.radiusMedium,
        bottom = AppTheme.dimens.paddingMedium
    )
    // Only the MyFolders media type turns on the header's extra control; every other type leaves
    // it off.
    val isMyFiles = mediaState.mediaType == MediaType2.MyFolders
    val isAllSelected = mediaState.isAllSelected
    val title = mediaState.title
    val selectedCount = mediaState.selectedCount
    val itemCount = mediaState.itemCount
    val isSortVisible = mediaState.isSortVisible
    val sizeText = mediaState.sizeText

    // The how-to entry appears only while showcase steps exist and have not been completed. With
    // an empty list or a finished showcase the header gets null, and tapping the entry sends
    // ShowIntro.
    val howToItem = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.isShowcaseCompleted) {
        HowToItem(onClick = { onEvent(MediaListAction.ShowIntro) })
    } else {
        null
    }

    // The header receives the same grid state as the list below it, and its back press is turned
    // into OnBackPress instead of being handled locally.
    MediaListHeader(
        windowCategory = windowCategory,
        contentModifier = headerModifier,
        showAction = isAllSelected,
        showSelectAll = isSelectionMode,
        showExtra = isMyFiles,
        showClose = isSortVisible,
        showBack = false,
        title = title,
        lazyState = state,
        maxCount = itemCount,
        paddingValues = contentPadding,
        isTop = true,
        howTo = howToItem,
        count = selectedCount,
        subtitle = sizeText,
        onBackPress = { onEvent(MediaListAction.OnBackPress) },
        onEvent = onEvent
    )
    MediumSpacer()

    // With no tabs, both the tab row and its following small spacer are left out, so the grid
    // moves up by that amount.
    if (mediaState.tabs.isNotEmpty()) {
        // Only the titles go to the tab row, so the row reports a tapped tab by its position in
        // mediaState.tabs, and that index is forwarded unchanged.
        val tabs = mediaState.tabs.map { it.title }
        TabRowLtl(
            Modifier.fillMaxWidth(),
            tabs,
            mediaState.selectedTabIndex,
            { onTabClick(it) }
        )
        SmallSpacer()
    }

    // The grid gets the same showcase state as the header, so hints on the header and on tiles are
    // steps of one sequence.
    val showcaseViewData = mediaState.showcaseViewData
    ShowMediaListLTL(
        windowSize = windowSize,
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.paddingHorizontal)
            .weight(1f),
        state = state,
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = showcaseViewData,
        spacing = 3.dp,
        maxLines = maxLines,
        width = width,
        isDeleteEnabled = mediaState.isDeleteEnabled,
        isSelectionMode = mediaState.isSelectionMode,
        isShareEnabled = mediaState.isShareEnabled,
        onEvent = onEvent
    )
    MediumSpacer()
}

/**
 * Renders mediaList in a horizontal grid of maxLines rows. mediaList may hold only GridHeader and
 * MediaEntity values, because the key lambda casts anything that is not a header to MediaEntity.
 * width is not a pixel size: it is forwarded to each tile as selectionAlpha, which that tile uses
 * as its aspect ratio.
 */
@Composable
fun ShowMediaListLTL(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    mediaList: List<*>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    spacing: Dp,
    maxLines: Int,
    width: Float,
    isDeleteEnabled: Boolean,
    isSelectionMode: Boolean,
    isShareEnabled: Boolean,
    onEvent: (MediaListAction) -> Unit,
) {
    // derivedStateOf makes the tiles recompose only when the first visible index changes, not on
    // every scrolled pixel.
    val firstVisibleItemIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }

    // BottomCenter alignment places the selection action bar over the bottom of the grid instead
    // of below it.
    Box(modifier = modifier, contentAlignment = Alignment.BottomCenter) {
        // In a horizontal grid, GridCells.Fixed(maxLines) fixes the number of rows, and items fill
        // each column top to bottom before the grid moves to the next column.
        LazyHorizontalGrid(
            rows = GridCells.Fixed(maxLines),
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = AppTheme.dimens.paddingMedium),
            state = state,
            contentPadding = PaddingValues(horizontal = AppTheme.dimens.paddingHorizontal),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalArrangement = Arrangement.spacedBy(spacing)
        ) {
            // Keys must be unique across the list, because lazy grids reject duplicate keys.
            // Headers are keyed by title and tiles by id, so two headers with the same title, or a
            // title equal to an id, would clash. A span in a horizontal grid counts rows.
            itemsIndexed(
                items = mediaList,
                key = { _, item ->
                    if (item is GridHeader) item.title else (item as MediaEntity).id
                },
                span = { _, item ->
                    // A header fills the whole column unless the window is a landscape phone
                    if (item is GridHeader) {
                        // For example, with maxLines 3 a header spans all 3 rows and fills its own
                        // column, so the next tile starts a new column. On a landscape phone the
                        // header takes a single cell.
                        GridItemSpan(if (windowSize.isMobileLandscape()) 1 else maxLines)
                    } else {
                        GridItemSpan(1)
                    }
                }
            ) { index, item ->
                if (index < mediaList.size) {
                    // An index past the list end is skipped, so a list that shrinks between
                    // measuring and composing draws nothing for the missing slot.
                    if (item is GridHeader) {
                        // Items with a size category show a localized label, and items with a null
                        // type fall back to their own title. The when is exhaustive because the
                        // three categories and null are all covered.
                        val title = when (item.type) {
                            SizeCategory.LARGE -> stringResource(StringResourceIds.large)
                            SizeCategory.MEDIUM -> stringResource(StringResourceIds.medium)
                            SizeCategory.SMALL -> stringResource(StringResourceIds.small)
                            null -> item.title
                        }
                        MediaHeaderItem(
                            isSelectionMode = isSelectionMode,
                            title = title,
                            isSelected = item.isAllMediaSelected,
                            onClick = { onEvent(MediaListAction.OnDateSelectAllClick(item)) }
                        )
                    } else if (item is MediaEntity) {
                        // Only the first visible item or the second one carries the showcase hint
                        val itemModifier = if (firstVisibleItemIndex != index && index != 1) {
                            Modifier
                        } else {
                            Modifier.showcaseItem(
                                showcaseState,
                                showcaseViewData,
                                ShowcaseContentPosition.CONTENT_RIGHT,
                                ScrollTarget.ByLazyGridState(state, index)
                            )
                        }
                        // width becomes the tile's aspect ratio, and isSelectionMode is passed as
                        // isSelected, so every tile shows a check while selection mode is on. For
                        // example, with first visible index 5, tiles 5 and 1 carry the showcase
                        // modifier, and the scroll target for that showcase is the tile's own
                        // index.
                        MediaItemLTL(
                            modifier = itemModifier,
                            windowCategory = windowSize.windowCategory,
                            selectionAlpha = width,
                            isSelected = isSelectionMode,
                            mediaItem = item,
                            onViewClick = {
                                if (isSelectionMode) {
                                    // The index is the tile's position in mediaList, headers
                                    // included, and the flag is the item's selection state before
                                    // the tap.
                                    onEvent(MediaListAction.OnItemSelected(index, item.isSelected))
                                } else {
                                    onEvent(MediaListAction.ShowImageDetails(item))
                                }
                            },
                            onFavoriteClick = {
                                onEvent(MediaListAction.OnItemFavourite(index, item.isFavorite))
                            },
                            onLongPress = {
                                if (isSelectionMode) {
                                    // In selection mode a long press opens details, and outside it
                                    // a long press sends OnItemLongClick, which reverses the roles
                                    // of a plain tap.
                                    onEvent(MediaListAction.ShowImageDetails(item))
                                } else {
                                    onEvent(MediaListAction.OnItemLongClick(index, item.isSelected))
                                }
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

        // The bar is composed only in selection mode. It is limited to 70% of the width and passes
        // every action it emits to onEvent unchanged.
        if (isSelectionMode) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Share and delete availability from the state are mapped onto the bar's two flags
                // exactly as named here.
                SelectionActionBar(
                    isLockFolderAvailable = isShareEnabled,
                    isAtLeastAndroid11 = isDeleteEnabled,
                    widthFraction = 0.7f,
                    onEvent = { onEvent(it) }
                )
            }
        }
    }
}

/**
 * Draws one tile: a cropped thumbnail with a fallback icon, a bottom scrim holding the duration or
 * size and an options button, an optional favourite toggle, and an optional check mark.
 * selectionAlpha is used as the tile's width to height ratio, so it must be positive, because
 * aspectRatio rejects zero or negative values.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaItemLTL(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    selectionAlpha: Float = 1f,
    isSelected: Boolean = false,
    border: RoundedCornerShape = RoundedCornerShape(AppTheme.dimens.radiusMedium),
    mediaItem: MediaEntity,
    isInSelectionMode: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit
) {
    // For example, a tablet with selectionAlpha 0.8 gives false, so the favourite toggle is drawn.
    // A phone, or any window with ratio exactly 1, gives true and hides it.
    val isPressAvailable = windowCategory.isMobile() || selectionAlpha == 1f
    // A selected item is inset by sizeMedium. The gray card background outside that inset then
    // shows as a frame around the picture, and an unselected item is not inset at all.
    val borderWidth = if (mediaItem.isSelected) AppTheme.dimens.sizeMedium else 0.dp

    // The order of the modifiers matters. Clip and background come before the click handler, so
    // the whole rounded card reacts to taps. The padding comes last, so the selection frame stays
    // inside the clickable area.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(selectionAlpha)
            .clip(border)
            .background(colorResource(ColorResources.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() }
            )
            .padding(borderWidth)
    ) {
        // content is the picture area, and selectionIcon is the check mark placed relative to it.
        val (content, selectionIcon) = createRefs()

        // The caller's modifier, for example the showcase hint, is applied to this inner box, so
        // the hint anchors to the picture and not to the selection frame. Linking all four sides
        // to the parent centres the box within the card.
        Box(
            modifier = modifier
                .constrainAs(content) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .background(colorResource(ColorResources.red_opt_10))
                .clip(border)
        ) {
            // When the path cannot be loaded, audio items show a music icon and every other type
            // shows a generic file icon at a fixed size.
            AppAsyncImage(
                model = mediaItem.path,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(border),
                contentScale = ContentScale.Crop,
                error = {
                    Image(
                        painter = painterResource(
                            if (mediaItem.isAudio) DrawableResources.ic_music else DrawableResources.ic_file
                        ),
                        contentDescription = "Error Image",
                        modifier = Modifier.size(AppTheme.dimens.errorIconSize),
                        contentScale = ContentScale.Inside
                    )
                }
            )

            // Bottom scrim that keeps the duration and menu readable
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimens.gradientHeight)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colors.onBackground.copy(alpha = 0f),
                                MaterialTheme.colors.onPrimary
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            )

            // The favourite toggle sits in the top start corner and sends only onFavoriteClick.
            // Whether the item is favourite only changes which icon is drawn.
            if (!isPressAvailable) {
                Box(
                    modifier = Modifier
                        .padding(AppTheme.dimens.paddingSmall)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                        .clickable { onFavoriteClick() }
                        .padding(AppTheme.dimens.paddingSmall)
                ) {
                    AppIcon(
                        if (mediaItem.isFavorite) {
                            DrawableResources.ic_favourite_selected
                        } else {
                            DrawableResources.ic_favourite
                        },
                        Modifier.size(AppTheme.dimens.iconSize)
                    )
                }
            }

            Row(
                modifier = Modifier
                    .padding(start = AppTheme.dimens.paddingMedium, bottom = AppTheme.dimens.paddingMedium)
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The play icon appears only for videos, and its tint follows the theme's
                // onBackground colour.
                if (mediaItem.isVideo) {
                    AppIcon(
                        DrawableResources.ic_play_icon,
                        Modifier.size(AppTheme.dimens.paddingMedium, AppTheme.dimens.playIconHeight),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground)
                    )
                }
                // Videos show their formatted duration, and every other item shows its formatted
                // size.
                AppText(
                    TextModel(
                        text = if (mediaItem.isVideo) {
                            mediaItem.formattedDuration
                        } else {
                            mediaItem.formattedSize
                        },
                        style = TextStyle.CAPTION,
                        color = ColorResources.white
                    )
                )
            }

            // The options button sends optionMenuClick, which the grid maps to the same details
            // action as a normal tap outside selection mode.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(end = AppTheme.dimens.paddingSmall, bottom = AppTheme.dimens.paddingMedium)
                    .size(AppTheme.dimens.sizeMedium)
                    .align(Alignment.BottomEnd)
            ) {
                AppIcon(
                    DrawableResources.ic_option_menu,
                    Modifier.size(AppTheme.dimens.paddingSmall, AppTheme.dimens.optionIconHeight)
                )
            }
        }

        // isInSelectionMode defaults to true and the grid never passes it, so there the check mark
        // depends only on isSelected.
        if (isSelected && isInSelectionMode) {
            val checkPadding = AppTheme.dimens.paddingMedium
            // A selected item centres the check on the top end corner, otherwise it sits inside it
            val checkModifier = if (mediaItem.isSelected) {
                // Linking top and bottom both to content.top centres the icon vertically on the
                // top edge. Linking start and end both to content.end centres it horizontally on
                // the end edge, so a selected item's check sits over the corner.
                Modifier
                    .padding(checkPadding)
                    .constrainAs(selectionIcon) {
                        top.linkTo(content.top)
                        end.linkTo(content.end)
                        bottom.linkTo(content.top)
                        start.linkTo(content.end)
                    }
            } else {
                Modifier
                    .padding(checkPadding)
                    .constrainAs(selectionIcon) {
                        top.linkTo(content.top)
                        end.linkTo(content.end)
                    }
            }
            // Tapping the check sends onSelectionUpdated and does not trigger the card's own click
            // or long press handlers.
            Box(
                modifier = checkModifier
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                AppIcon(
                    if (mediaItem.isSelected) {
                        DrawableResources.ic_check_selected
                    } else {
                        DrawableResources.ic_check_unslected
                    },
                    Modifier.size(AppTheme.dimens.iconSize)
                )
            }
        }
    }
}
