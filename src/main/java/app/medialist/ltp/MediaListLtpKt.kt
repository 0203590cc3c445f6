/*
 * Shows a list of media items as a selectable grid, with a header, grid controls, an optional date
 * row and a bottom action bar. specificMediaList lays out the header and controls, reads what it
 * needs from MediaGroupsState and passes the rest to showMediaList. showMediaList decides per item
 * whether it can be selected, builds that item's click handlers and draws it with mediaItem. No
 * item changes state by itself: every tap, long press and toggle is sent to the caller as a
 * MediaListAction through onEvent.
 */
package app.medialist.ltp

import app.components.MediaAppBar as MediaListHeader
import app.preview.BottomActionBar
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.compose.text.FontWeightType as TextWeight
import jalnero.screen.MediaGroupsState
import app.text.compose.addShowCaseModifiers as showcaseTarget
import app.resources3.R
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.ui.theme2.ThemeDimens
import app.ui.components3.HowToItem as ActionButtonModel
import app.widgets.CountButton as GridColumnsButton
import app.ui.components3.mediumSpacer as MediumSpacer
import app.ui.components3.SelectAll as SelectAllCheckBox
import app.ui.components3.smallSpacer as SmallSpacer
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isCompactWidth
import app.image.transform.ImageLoader

/**
 * Draws nothing for an empty list except the action bar, which still appears when selection mode
 * is on. It emits the grid and the bar as two siblings into the caller's layout, so in a Column
 * the bar ends up below the grid.
 */
@Composable
fun showMediaList(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    mediaType: MediaType,
    mediaList: List<MediaEntity>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    spacing: Dp,
    selectionCount: Int,
    gridSize: Float,
    isAllMediaSelected: Boolean,
    showActionBar: Boolean,
    isSelectionModeEnabled: Boolean,
    onEvent: (MediaListAction) -> Unit
) {
    // Wrapping the read in derivedStateOf means this composable is read again only when the first
    // visible index changes, not on every scroll offset change.
    val firstVisibleItemIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }

    val context = LocalContext.current

    // stringResource can only be called during composition, so the toast text is resolved here and
    // captured by the click lambdas below, which run outside composition.
    val string = stringResource(id = R.string.first_image_cannot_be_selected)

    // LazyVerticalGrid gets selectionCount as its fixed column count, so that value must be at
    // least 1.
    if (mediaList.isNotEmpty()) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(selectionCount),
            modifier = modifier
                .fillMaxSize()
                .padding(bottom = ThemeDimens.current.gap),
            state = state,
            contentPadding = PaddingValues(bottom = ThemeDimens.current.gapExtraLarge),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing),
        ) {
            // Items are keyed by id, so ids must be unique within mediaList. With DuplicateImages,
            // index 0 gets isSelectable false and index 3 gets true. With any type other than the
            // two duplicate types, every item is selectable.
            itemsIndexed(mediaList, key = { _, item -> item.id }) { index, item ->
                // The first item of a duplicate group cannot be selected.
                val isSelectable = (mediaType !is MediaType.DuplicateImages &&
                        mediaType !is MediaType.DuplicateVideos) || index != 0

                // The showcase target goes on item 0 and on whichever item is first on screen.
                // After scrolling so that firstVisibleItemIndex is 12, item 12 gets it, and item 0
                // keeps it whenever it is composed.
                val itemModifier = if (index == firstVisibleItemIndex || index == 0) {
                    Modifier.showcaseTarget(
                        showcaseState,
                        showcaseViewData,
                        scrollTarget = ScrollTarget.ByLazyGridState(state, index)
                    )
                } else {
                    Modifier
                }

                // gridSize arrives in mediaItem as alpha, where it sets the card's aspect ratio.
                // selected carries the screen-wide selection mode, not this item's own selection,
                // which mediaItem reads from item.isSelected.
                mediaItem(
                    modifier = itemModifier,
                    windowCategory = windowSize.category,
                    alpha = gridSize,
                    selected = isSelectionModeEnabled,
                    mediaItem = item,
                    isSelectionEnabled = isSelectable,
                    onViewClick = {
                        if (isSelectionModeEnabled) {
                            // While selection mode is on, a tap toggles selection. The event
                            // carries the item's current isSelected value, and the handler works
                            // out the new state from it.
                            if (isSelectable) {
                                onEvent(MediaListAction.OnItemSelected(index, item.isSelected))
                            } else {
                                // Only items that cannot be selected reach this branch, which for
                                // the duplicate types is the first item.
                                Toast
                                    .makeText(
                                        context,
                                        string,
                                        Toast.LENGTH_LONG
                                    )
                                    .show()
                            }
                        } else {
                            // Outside selection mode, a tap opens the item.
                            onEvent(MediaListAction.ViewItem(item))
                        }
                    },
                    onFavoriteClick = {
                        onEvent(MediaListAction.OnItemFavourite(index, item.favourite))
                    },
                    onLongPress = {
                        if (isSelectable) {
                            // A long press does the opposite of a tap. In selection mode it opens
                            // the item; otherwise it sends OnItemLongClick, which the handler can
                            // use to start selection.
                            if (isSelectionModeEnabled) {
                                onEvent(MediaListAction.ViewItem(item))
                            } else {
                                onEvent(MediaListAction.OnItemLongClick(index, item.isSelected))
                            }
                        } else {
                            // A long press on an item that cannot be selected shows the same toast
                            // whether or not selection mode is on.
                            Toast
                                .makeText(
                                    context,
                                    string,
                                    Toast.LENGTH_LONG
                                )
                                .show()
                        }
                    },
                    onSelectionUpdated = {
                        if (isSelectable) {
                            // The check mark is drawn only for selectable items, so this guard
                            // matches the condition mediaItem uses to show it.
                            onEvent(MediaListAction.OnItemSelected(index, item.isSelected))
                        }
                    },
                    optionMenuClick = {
                        onEvent(MediaListAction.ShowImageDetails(item))
                    }
                )
            }
        }
    }

    // The bar is centered and BottomActionBar is told to use 70% of the width. The value passed in
    // as isAllMediaSelected reaches the bar as isAtLeastAndroid11.
    if (isSelectionModeEnabled) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            BottomActionBar(
                isLockFolderAvailable = showActionBar,
                isAtLeastAndroid11 = isAllMediaSelected,
                widthFraction = 0.70f,
                onEvent = { onEvent(it) }
            )
        }
    }
}

/**
 * Must be called inside a Column, because the grid is given weight(1f) to take the height left
 * after the header and controls. The default state is remembered inside this call. A caller that
 * passes its own state keeps scroll position under its own control.
 */
@Composable
fun ColumnScope.specificMediaList(
    showcaseState: ShowcaseState,
    state: LazyGridState = rememberLazyGridState(),
    selectionCount: Int,
    gridSize: Float,
    mediaState: MediaGroupsState,
    windowSize: WindowSize,
    mediaList: List<MediaEntity>,
    mediaType: MediaType,
    onEvent: (MediaListAction) -> Unit
) {
    val windowCategory = windowSize.category
    val isSelectionModeEnabled = mediaState.isSelectionModeEnabled
    val isLoading = mediaState.isInProgress
    val title = mediaState.title
    val selectedCount = mediaState.selectionCount
    // The header's count and maxCount come from mediaState.selectionCount and mediaState.gridSize.
    // These are not the selectionCount and gridSize parameters, which set the grid's columns and
    // the card aspect ratio.
    val totalCount = mediaState.gridSize
    val isAllSelected = mediaState.isAllMediaSelected
    // SimilarImages is grouped here with the two duplicate types for the header's isTop flag. The
    // rule that the first item cannot be selected applies only to the two duplicate types.
    val isAnyDuplicateType = mediaType is MediaType.DuplicateImages ||
            mediaType is MediaType.DuplicateVideos ||
            mediaType is MediaType.SimilarImages
    val contentPadding = PaddingValues(
        start = ThemeDimens.current.gapMedium,
        end = ThemeDimens.current.gapLarge,
        top = ThemeDimens.current.gap,
        bottom = ThemeDimens.current.gap
    )
    val subtitle = mediaState.selectedSize
    // The intro button is offered only while there is showcase data left to show.
    val actionButton = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.showScreenIntro) {
        // This button sends ShowIntro; what happens next is up to the handler.
        ActionButtonModel(onClick = { onEvent(MediaListAction.ShowIntro) })
    } else {
        null
    }

    MediaListHeader(
        windowCategory = windowCategory,
        showExtra = isLoading,
        showAction = isSelectionModeEnabled,
        showClose = isAllSelected,
        isTop = isAnyDuplicateType,
        title = title,
        lazyState = state,
        maxCount = totalCount,
        paddingValues = contentPadding,
        showBack = false,
        howTo = actionButton,
        count = selectedCount,
        subtitle = subtitle,
        onBackPress = { onEvent(MediaListAction.OnBackPress) },
        onEvent = onEvent
    )
    MediumSpacer()

    Row(
        modifier = Modifier
            .padding(horizontal = ThemeDimens.current.horizontalPadding)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The select-all checkbox sits in this row for every type except RelatedImages. For
        // RelatedImages the dateItem row below carries its own select-all control instead.
        if (mediaList.isNotEmpty() && mediaState.isSelectionModeEnabled && mediaType !is MediaType.RelatedImages) {
            SelectAllCheckBox(Modifier, mediaState.isAllMediaSelected) {
                onEvent(MediaListAction.OnSelectAllClick)
            }
            SmallSpacer(false)
        }

        // The grid button shows the current column count, and OnGridClick asks the handler to
        // change it.
        GridColumnsButton(Modifier, selectionCount) {
            onEvent(MediaListAction.OnGridClick)
        }
    }
    SmallSpacer()

    // Calling first() here is safe because the list is known to be non-empty. The row's title is
    // the title of the first item in the list.
    if (mediaList.isNotEmpty() && mediaType is MediaType.RelatedImages) {
        dateItem(
            modifier = Modifier.padding(
                horizontal = ThemeDimens.current.horizontalPadding,
                vertical = ThemeDimens.current.gap
            ),
            isSelectable = mediaState.isSelectionModeEnabled,
            title = mediaList.first().title,
            isSelected = mediaState.isAllMediaSelected,
        ) {
            onEvent(MediaListAction.OnSelectAllClick)
        }
        MediumSpacer()
    }

    // The grid is spaced 3.dp between cells in both directions, and its horizontal padding matches
    // the control row above it.
    showMediaList(
        windowSize = windowSize,
        modifier = Modifier
            .padding(horizontal = ThemeDimens.current.horizontalPadding)
            .weight(1f),
        state = state,
        mediaType = mediaType,
        mediaList = mediaList,
        showcaseState = showcaseState,
        isAllMediaSelected = mediaState.isAtLeastAndroid11,
        showcaseViewData = mediaState.showcaseViewData,
        spacing = 3.dp,
        selectionCount = selectionCount,
        gridSize = gridSize,
        isSelectionModeEnabled = mediaState.isSelectionModeEnabled,
        showActionBar = mediaState.isLockFolderAvailable,
        onEvent = onEvent
    )
}

/**
 * A header row for a group of media, with an optional checkbox on the right.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun dateItem(
    modifier: Modifier = Modifier,
    isSelectable: Boolean,
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {

    // A long press calls onClick even when isSelectable is false, while a plain tap does nothing
    // in that case. Both gestures and the checkbox call the same onClick.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .combinedClickable(
                onLongClick = { onClick() },
                onClick = {
                    if (isSelectable) {
                        onClick()
                    }
                }
            )
            .clip(RoundedCornerShape(ThemeDimens.current.gap)),
    ) {
        AppText(
            TextModel(
                text = title,
                typeface = TextStyle.H6,
                style = TextWeight.BOLD
            ),
            modifier = Modifier.weight(1f)
        )
        SmallSpacer(false)

        // The checkbox appears only in selection mode, and its checked state reflects isSelected
        // as passed in.
        if (isSelectable) {
            SelectAllCheckBox(Modifier, isSelected) {
                onClick()
            }
        }
    }
}

/**
 * One grid card. Its outer box sets the size and handles taps and long presses, while the
 * passed-in modifier is applied to the inner image box. A showcase highlight therefore targets the
 * image, not the padded card.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun mediaItem(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    alpha: Float = 1f,
    selected: Boolean = false,
    border: RoundedCornerShape = RoundedCornerShape(ThemeDimens.current.gapLarge),
    mediaItem: MediaEntity,
    isSelectionEnabled: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit
) {
    // The favourite button is drawn only when this is false, which means a window wider than
    // compact and an alpha other than 1.0. With a compact window it stays hidden for any alpha; on
    // a wider window with alpha 0.8 it is shown.
    val isAlphaVisible = isCompactWidth(windowCategory) || alpha == 1.0f
    // A selected item gets spacingLarge padding inside its card, so the image shrinks and the gray
    // card background shows around it as a frame.
    val selectionPadding = if (mediaItem.isSelected) ThemeDimens.current.spacingLarge else 0.dp

    // aspectRatio needs a positive ratio, so alpha must be above zero. The padding comes after
    // combinedClickable, so the padded frame still responds to taps and long presses.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(alpha)
            .clip(border)
            .background(colorResource(R.color.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() }
            )
            .padding(selectionPadding)
    ) {
        // imageBox fills the card through links to all four parent edges. checkBox is positioned
        // relative to imageBox further down.
        val (imageBox, checkBox) = createRefs()

        // The image, the gradient, the badges and the menu button all sit in this box, so each one
        // is clipped to the same rounded shape.
        Box(
            modifier = modifier
                .constrainAs(imageBox) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .clip(border)
        ) {
            ImageLoader(
                mediaItem.path,
                Modifier
                    .fillMaxSize()
                    .clip(border),
                contentScale = ContentScale.Crop
            )

            // Darkens the bottom edge so the caption stays readable.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeDimens.current.gradientHeight)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colors.surface.copy(alpha = 0f),
                                MaterialTheme.colors.onSurface
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            )

            // Tapping this button sends the item's current favourite value, and the handler
            // decides the new value.
            if (!isAlphaVisible) {
                Box(
                    modifier = Modifier
                        .padding(ThemeDimens.current.gapTiny)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                        .clickable { onFavoriteClick() }
                        .padding(ThemeDimens.current.gapTiny)
                ) {
                    // The icon shown depends on the current favourite flag.
                    ImageLoader(
                        if (mediaItem.favourite) app.melnolia.R.drawable.ic_favourite_selected else app.melnolia.R.drawable.ic_favourite,
                        Modifier.size(ThemeDimens.current.iconSize)
                    )
                }
            }

            Row(
                modifier = Modifier
                    .padding(start = ThemeDimens.current.gap, bottom = ThemeDimens.current.gap)
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.gapTiny),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Videos get a play icon tinted with the surface color. The caption shows duration
                // for videos and formatted file size for everything else.
                if (mediaItem.isVideo) {
                    ImageLoader(
                        app.melnolia.R.drawable.ic_play_icon,
                        Modifier.size(ThemeDimens.current.gap, ThemeDimens.current.playIconHeight),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.surface)
                    )
                }
                AppText(
                    TextModel(
                        text = if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize,
                        typeface = TextStyle.CAPTION,
                        color = R.color.white
                    )
                )
            }

            // This button sends ShowImageDetails for the item and has no effect on selection.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(end = ThemeDimens.current.gapTiny, bottom = ThemeDimens.current.gap)
                    .size(ThemeDimens.current.spacingLarge)
                    .align(Alignment.BottomEnd)
            ) {
                ImageLoader(
                    app.melnolia.R.drawable.ic_option_menu,
                    Modifier.size(ThemeDimens.current.gapTiny, ThemeDimens.current.menuIconHeight)
                )
            }
        }

        // The check mark is drawn only when selection mode is on and the item is selectable.
        if (selected && isSelectionEnabled) {
            Box(
                modifier = Modifier
                    .padding(ThemeDimens.current.gap)
                    .let {
                        // A selected item shows its check mark centered on the image's top end corner.
                        if (mediaItem.isSelected) {
                            it.constrainAs(checkBox) {
                                top.linkTo(imageBox.top)
                                end.linkTo(imageBox.end)
                                bottom.linkTo(imageBox.top)
                                start.linkTo(imageBox.end)
                            }
                        } else {
                            it
                        }
                    }
                    .let {
                        // Each of the two lets applies constrainAs to checkBox only for its own
                        // case, so exactly one set of links is used. An unselected check mark sits
                        // inside the image's top end corner.
                        if (!mediaItem.isSelected) {
                            it.constrainAs(checkBox) {
                                top.linkTo(imageBox.top)
                                end.linkTo(imageBox.end)
                            }
                        } else {
                            it
                        }
                    }
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                // The check mark image follows mediaItem.isSelected, so it changes only once the
                // handler updates the item.
                ImageLoader(
                    if (mediaItem.isSelected) app.melnolia.R.drawable.ic_check_selected else app.melnolia.R.drawable.ic_check_unslected,
                    Modifier.size(ThemeDimens.current.iconSize)
                )
            }
        }
    }
}
