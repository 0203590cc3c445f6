/*
 * Shows a full-screen, paged preview of a list of files, with restore and delete actions and a
 * swipe-up gesture that selects the current item. TrashPreviewScreen picks the starting page from
 * mediaId, forwards uiEvent items together with two result launchers, and hosts
 * PreviewComponentLocked, which wraps a HorizontalPager in a vertical swipeable. Each page is a
 * PreviewItemLocked: an ImagePreviewLocked (zoomable image, info row, checkbox, menu, action bar,
 * dialog) plus a video play button and previous/next arrows. PreviewComponentLocked owns the
 * showControls flag and its three-second hide timer. It reports drag state and a drawing lambda up
 * through callbacks, and TrashPreviewScreen uses them to draw a moving copy of the image above
 * everything while a drag is in progress.
 */
package velritec

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation as GestureOrientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as BottomSheetDialog
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import app.media.model.FileModel
import app.media.model.FileType
import fileopener.openFile
import galleryresources.DrawableResources
import images.PreviewImage
import app.ui.image.ResourceImage
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import media.locked.LockedState
import app.media.MediaEventHandler
import app.media.util.formatDate
import app.navigation.scope.NavScope
import net.engawapg.lib.zoomable.MouseWheelZoom
import net.engawapg.lib.zoomable.ScrollGesturePropagation
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable
import app.ui.preview.SwipeIndicator as SwipeDismissIndicator
import app.ui.preview.calculateDragAlpha as calculateDraggableAlpha
import app.ui.preview.calculateDragOffsetX as calculateDraggableOffsetX
import app.ui.preview.calculateDragRotation as calculateRotationZ
import app.compose.text.ComposeText as ColorText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import text.TypographyStyle
import app.ui.theme2.ThemeDimens
import trashlist.TrashBottomBar
import trashlist.TrashSideBar
import app.ui.components3.Orientation
import app.ui.components3.SpacerMedium
import app.ui.components3.SpacerSmall
import windowsize.WindowSize

/**
 * Lays out the item's name on one line, ellipsized, followed by its formatted modified date, which
 * is end-aligned and takes the rest of the row width through its weight.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun MediaInformationLocked(item: FileModel) {
    FlowRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
        ColorText(
            TextModel(
                text = item.name,
                style = TypographyStyle.H6,
                fontWeight = FontWeightType.SEMI_BOLD,
                color = ColorValueResources.white,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        )
        // Keeps a small fixed gap, so a long, ellipsized name never touches the date.
        SpacerSmall(false)
        ColorText(
            TextModel(
                text = formatDate(item.dateModified),
                typeface = TypographyStyle.H6,
                style = FontWeightType.REGULAR,
                color = ColorValueResources.white
            ),
            Modifier.weight(1f),
            TextAlign.End
        )
    }
}

/**
 * Draws one page: the zoomable image or a fallback icon, a dark bottom gradient, a row with info,
 * checkbox and menu, an optional restore/delete bar, and the dialog sheet held in mediaState.
 */
@Composable
fun ImagePreviewLocked(
    windowSize: WindowSize,
    mediaState: LockedState,
    modifier: Modifier = Modifier,
    item: FileModel,
    page: Int,
    showControls: Boolean,
    isSelectionEnabled: Boolean,
    onImageClick: () -> Unit,
    pagerState: PagerState,
    isSwipeEnabled: (Boolean) -> Unit,
    onSelectClick: (FileModel) -> Unit,
    onFavoriteClick: (FileModel) -> Unit,
    optionMenuClick: (FileModel) -> Unit,
    onBottomBarItemClick: (LockedAction) -> Unit,
    onEvent: (LockedAction) -> Unit
) {
    // Each page holds its own zoom state, which starts unzoomed at scale 1.
    val zoomState = rememberZoomState(initialScale = 1f)
    // Taps on the surrounding box and the zoomable's onTap both go to onImageClick, which toggles
    // the controls in PreviewComponentLocked. ContentEdge propagation lets scroll gestures reach
    // the parent only once the zoomed content is at its edge, so the pager can still change pages.
    Box(modifier = modifier.clickable { onImageClick() }) {
        PreviewImage(
            item.uri,
            Modifier
                .fillMaxSize()
                .zoomable(
                    zoomState = zoomState,
                    zoomEnabled = true,
                    enableOneFingerZoom = true,
                    scrollGesturePropagation = ScrollGesturePropagation.ContentEdge,
                    onTap = { onImageClick() },
                    onLongPress = {},
                    mouseWheelZoom = MouseWheelZoom.EnabledWithCtrlKey
                ),
            contentScale = ContentScale.Fit,
            error = { _, _ ->
                val painter = when (item.fileType) {
                    // When loading fails, audio items get a music icon and every other type gets
                    // the generic file icon, drawn at its own size inside the page.
                    FileType.AUDIO -> painterResource(DrawableResources.ic_music)
                    FileType.FILE -> painterResource(DrawableResources.ic_file)
                    else -> painterResource(DrawableResources.ic_file)
                }
                Image(
                    painter = painter,
                    contentDescription = "Error Image",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Inside
                )
            }
        )

        // Bottom shade behind the information row
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5f)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            colorResource(ColorValueResources.black).copy(alpha = 0f),
                            colorResource(ColorValueResources.black)
                        )
                    )
                )
                .align(Alignment.BottomCenter)
        )

        // Stacks the control row above the optional action bar, with both pinned to the bottom
        // over the gradient.
        Column(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter)) {
            Row(
                modifier = Modifier.padding(ThemeDimens.current.spacingLarge).align(Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The info block fills the leftover row width through its weight, which pushes the
                // checkbox and menu to the end. It slides in and out by half its own height while
                // fading.
                AnimatedVisibility(
                    visible = showControls,
                    modifier = Modifier.weight(1f),
                    enter = fadeIn() + slideInVertically(initialOffsetY = { it / 2 }),
                    exit = fadeOut() + slideOutVertically(targetOffsetY = { it / 2 })
                ) {
                    // The name and date are shown only while the controls are visible.
                    MediaInformationLocked(item)
                }
                SpacerMedium(false)
                // The checkbox is hidden only on page 0 when selection is disabled, and extra
                // spacing takes its place. For example, page 0 with isSelectionEnabled false shows
                // no checkbox, while page 3 always shows one, whatever showControls is.
                if (page == 0 && !isSelectionEnabled) {
                    SpacerMedium(false)
                } else {
                    SpacerSmall(false)
                    // The whole box is the tap target, so a tap anywhere on it reports the item to
                    // onSelectClick.
                    Box(
                        modifier = Modifier
                            .size(
                                width = ThemeDimens.current.checkboxWidth,
                                height = ThemeDimens.current.iconSizeLarge
                            )
                            .clip(RoundedCornerShape(4.dp))
                            .background(colorResource(ColorValueResources.black_opt_30))
                            .clickable { onSelectClick(item) },
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon only mirrors item.isSelected. The change after a tap has to
                        // come back through a new item from the caller.
                        ResourceImage(
                            if (item.isSelected) DrawableIds.ic_checkbox_selected else DrawableResources.ic_check_unslected,
                            Modifier.size(ThemeDimens.current.checkboxIconSize),
                            "select_all"
                        )
                    }
                }
                // Unlike the checkbox, the overflow menu appears only while the controls are
                // shown.
                if (showControls) {
                    SpacerMedium(false)
                    IconButton(
                        onClick = { optionMenuClick(item) },
                        modifier = Modifier.size(ThemeDimens.current.iconButtonSize)
                    ) {
                        Icon(Icons.Default.MoreVert, contentDescription = null)
                    }
                }
            }

            // The restore/delete bar appears only in selection mode. It sits at the bottom in
            // portrait and at the side in other orientations. Both variants emit the same two
            // actions through onEvent.
            if (mediaState.isSelectionModeEnabled) {
                if (windowSize.orientation == Orientation.Portrait) {
                    TrashBottomBar(
                        onRestoreClick = { onEvent(LockedAction.RestoreItems) },
                        onDeleteClick = { onEvent(LockedAction.DeleteItems) }
                    )
                } else {
                    TrashSideBar(
                        onRestoreClick = { onEvent(LockedAction.RestoreItems) },
                        onDeleteClick = { onEvent(LockedAction.DeleteItems) }
                    )
                }
            }
        }

        // The dialog configuration is copied into a local so that the null check smart-casts. The
        // sheet is shown for as long as mediaState holds a non-null configuration.
        val configuration = mediaState.dialogConfiguration
        if (configuration != null) {
            BottomSheetDialog(windowSize.category, configuration)
        }
    }
}

/**
 * Hosts the pager and adds a vertical swipe on top of it. It also owns the controls' visibility
 * timer, and it passes drag progress and a drawing lambda for the dragged image out to the parent.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PreviewComponentLocked(
    windowSize: WindowSize,
    mediaState: LockedState,
    state: PagerState,
    list: List<FileModel>,
    isSelectionEnabled: Boolean = true,
    onSelectClick: (FileModel) -> Unit,
    onFavoriteClick: (FileModel) -> Unit,
    optionMenuClick: (FileModel) -> Unit,
    isDragEnabled: Boolean = true,
    swipeableComposable: (@Composable BoxScope.() -> Unit) -> Unit,
    swipeOffset: (Boolean, Float) -> Unit,
    onMediaEvent: (LockedAction) -> Unit,
    onEvent: (LockedAction) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    // showControls resets to true on recreation, while lastInteraction is saveable and so survives
    // configuration changes.
    var showControls by remember { mutableStateOf(true) }
    var lastInteraction by rememberSaveable { mutableLongStateOf(System.currentTimeMillis()) }
    // Screen sizes are converted from dp to pixels so that the anchors and the drag-effect helpers
    // use the same pixel units as the swipeable offset.
    val screenHeight = with(LocalDensity.current) { configuration.screenHeightDp.dp.toPx() }
    val screenWidth = with(LocalDensity.current) { configuration.screenWidthDp.dp.toPx() }
    // Anchor -1 is reached by swiping the page up off the screen
    val anchors = mapOf(-screenHeight to -1, 0f to 0)
    // The swipe starts at anchor 0, which is the resting position at offset 0.
    val swipeableState = rememberSwipeableState(initialValue = 0)
    var isSwipeBlocked by remember { mutableStateOf(false) }
    // Recomputed only when the current page or isSwipeBlocked changes. A change to isDragEnabled
    // or isSelectionEnabled alone takes effect at the next page change. Example: page 0 with
    // selection disabled is not draggable, while page 2 is draggable unless blocked.
    val isDraggable by remember(state.currentPage, isSwipeBlocked) {
        mutableStateOf(isDragEnabled && (state.currentPage != 0 || isSelectionEnabled) && !isSwipeBlocked)
    }
    // Alpha, rotation and horizontal drift are derived from the vertical offset by the imported
    // helpers, then animated so the dragged copy eases between values.
    val draggableAlpha by animateFloatAsState(
        calculateDraggableAlpha(swipeableState.offset.value, screenHeight),
        label = "draggableComposableAlpha"
    )
    val draggableRotation by animateFloatAsState(
        calculateRotationZ(swipeableState.offset.value, screenHeight),
        label = "rotationZ"
    )
    val draggableOffsetX by animateIntAsState(
        calculateDraggableOffsetX(swipeableState.offset.value, screenHeight, screenWidth),
        label = "draggableOffsetX"
    )
    // Runs on every recomposition that reads the offset. It reports dragging once the offset is at
    // least 50 px or at most -30 px. Example: -40 reports true and 20 reports false. The raw
    // offset is passed along as well.
    swipeOffset(
        swipeableState.offset.value >= 50f || swipeableState.offset.value <= -30f,
        swipeableState.offset.value
    )

    // The swipeable is attached to the pager itself, so vertical drags move the swipe state while
    // horizontal drags still turn pages.
    HorizontalPager(
        state = state,
        modifier = Modifier
            .fillMaxSize()
            .swipeable(
                state = swipeableState,
                anchors = anchors,
                orientation = GestureOrientation.Vertical,
                enabled = isDraggable,
                thresholds = { _, _ -> FractionalThreshold(0.5f) }
            ),
        pageSpacing = ThemeDimens.current.spacingMedium
    ) { page ->
        val item = list[page]
        // Arrow taps record an interaction time, which restarts the hide timer, and animate the
        // pager on the remembered coroutine scope.
        PreviewItemLocked(
            windowSize = windowSize,
            mediaState = mediaState,
            item = item,
            page = page,
            lastIndex = list.lastIndex,
            currentPage = state.currentPage,
            showControls = showControls,
            isSelectionEnabled = isSelectionEnabled,
            pagerState = state,
            onSelectClick = onSelectClick,
            onFavoriteClick = onFavoriteClick,
            optionMenuClick = optionMenuClick,
            scrollToPage = { target ->
                lastInteraction = System.currentTimeMillis()
                scope.launch { state.animateScrollToPage(target) }
            },
            onImageClick = {
                if (showControls) {
                    // Hides the controls at once without touching lastInteraction. Any pending
                    // timer then only sets the flag to false again.
                    showControls = false
                } else {
                    // A new timestamp restarts the lastInteraction effect below, which shows the
                    // controls and schedules them to hide.
                    lastInteraction = System.currentTimeMillis()
                }
            },
            onBottomBarItemClick = onMediaEvent,
            isSwipeEnabled = { isSwipeBlocked = it },
            onEvent = onEvent
        )
    }

    // Each page or list change hands the parent a new lambda that draws the current page's image.
    // Offset, alpha and rotation are read inside the offset and graphicsLayer blocks, so the image
    // follows the drag without the lambda being replaced.
    LaunchedEffect(state.currentPage, list) {
        // getOrNull skips a page index that is out of range for the current list, for example
        // after the list shrinks, and the previously handed-up lambda stays in place.
        snapshotFlow { state.currentPage }.collect { page ->
            val item = list.getOrNull(page) ?: return@collect
            // The parent stores this lambda and invokes it only while the drag flag from
            // swipeOffset is true.
            swipeableComposable {
                PreviewImage(
                    item.uri,
                    Modifier
                        .align(Alignment.Center)
                        .offset { IntOffset(draggableOffsetX, swipeableState.offset.value.roundToInt()) }
                        .graphicsLayer {
                            alpha = draggableAlpha
                            rotationZ = draggableRotation
                        },
                    contentScale = ContentScale.Fit
                )
            }
        }
    }

    // Once the swipe settles on anchor -1 (dragged past half the screen height upward), the item
    // on the current page goes to onSelectClick. The swipe then snaps back to 0 so the page
    // reappears and a later swipe can fire again.
    LaunchedEffect(swipeableState.currentValue) {
        snapshotFlow { swipeableState.currentValue }.collect { value ->
            if (value == -1) {
                onSelectClick(list[state.currentPage])
                swipeableState.snapTo(0)
            }
        }
    }

    // Shows the controls and hides them again after three seconds without interaction
    LaunchedEffect(lastInteraction) {
        // Each new lastInteraction value cancels the running delay and starts over, so the three
        // seconds count from the latest interaction. Example: an arrow tap at 2 s into the timer
        // moves the hide time to 5 s.
        showControls = true
        delay(3000L)
        showControls = false
    }
}

/**
 * Draws one pager page: the image preview, a play button for videos, and previous/next arrows that
 * depend on the pager's settled page.
 */
@Composable
fun PreviewItemLocked(
    windowSize: WindowSize,
    mediaState: LockedState,
    item: FileModel,
    page: Int,
    lastIndex: Int,
    currentPage: Int,
    showControls: Boolean,
    isSelectionEnabled: Boolean,
    pagerState: PagerState,
    onSelectClick: (FileModel) -> Unit,
    onFavoriteClick: (FileModel) -> Unit,
    optionMenuClick: (FileModel) -> Unit,
    scrollToPage: (Int) -> Unit,
    onImageClick: () -> Unit,
    onBottomBarItemClick: (LockedAction) -> Unit,
    isSwipeEnabled: (Boolean) -> Unit,
    onEvent: (LockedAction) -> Unit,
) {
    // The context is needed by openFile when the play button is tapped.
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        ImagePreviewLocked(
            windowSize = windowSize,
            mediaState = mediaState,
            modifier = Modifier.fillMaxSize(),
            item = item,
            page = page,
            showControls = showControls,
            isSelectionEnabled = isSelectionEnabled,
            onImageClick = onImageClick,
            pagerState = pagerState,
            isSwipeEnabled = isSwipeEnabled,
            onSelectClick = onSelectClick,
            onFavoriteClick = onFavoriteClick,
            optionMenuClick = optionMenuClick,
            onBottomBarItemClick = onBottomBarItemClick,
            onEvent = onEvent
        )

        // For videos, a centred play button passes the item's file path to openFile. The image
        // area underneath still shows the preview or the fallback icon.
        if (item.fileType == FileType.VIDEO) {
            ResourceImage(
                DrawableResources.ic_play_icon,
                Modifier
                    .size(ThemeDimens.current.iconSizeLarge)
                    .clip(CircleShape)
                    .background(MaterialTheme.colors.primary)
                    .clickable { openFile(context, item.filePath) }
                    .padding(
                        start = ThemeDimens.current.spacingLarge,
                        top = ThemeDimens.current.spacingSmall,
                        end = ThemeDimens.current.spacingSmall,
                        bottom = ThemeDimens.current.spacingSmall
                    )
                    .align(Alignment.Center)
            )
        }

        // Uses the pager's current page, not this page's own index, so every composed page shows
        // the arrows for the settled page. Example: with currentPage 0 the previous arrow stays
        // hidden.
        AnimatedVisibility(
            visible = currentPage > 0 && showControls,
            modifier = Modifier.padding(ThemeDimens.current.spacingMedium).align(Alignment.CenterStart)
        ) {
            // The enabled check repeats the visibility rule, so a tap during the exit animation
            // cannot scroll below page 0.
            IconButton(
                onClick = { scrollToPage(currentPage - 1) },
                enabled = currentPage > 0
            ) {
                Icon(Icons.Default.KeyboardArrowLeft, contentDescription = null)
            }
        }

        // Hidden on the last page. Example: with lastIndex 4 and currentPage 4, the next arrow is
        // not shown.
        AnimatedVisibility(
            visible = currentPage < lastIndex && showControls,
            modifier = Modifier.padding(ThemeDimens.current.spacingMedium).align(Alignment.CenterEnd)
        ) {
            // The enabled check keeps a tap during the fade-out from scrolling past lastIndex.
            IconButton(
                onClick = { scrollToPage(currentPage + 1) },
                enabled = currentPage < lastIndex
            ) {
                Icon(Icons.Default.KeyboardArrowRight, contentDescription = null)
            }
        }
    }
}

/**
 * Hosts the preview, wires the activity-result launchers used for deletion, and draws the top
 * shade, the dragged copy of the image and the swipe indicator above the pager.
 */
@Composable
fun TrashPreviewScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    mediaState: LockedState,
    mediaList: List<FileModel>,
    uiEvent: SharedFlow<*>,
    mediaId: Long,
    isSelectionEnabled: Boolean = true,
    onSelectClick: (FileModel) -> Unit,
    onFavoriteClick: (FileModel) -> Unit,
    optionMenuClick: (FileModel) -> Unit,
    onMediaEvent: (LockedAction) -> Unit,
    onEvent: (LockedAction) -> Unit,
) {
    // The cast fails when no activity is provided through LocalActivity.
    val activity = LocalActivity.current as Activity
    // Only RESULT_OK from the launched intent sender leads to DeleteItems. Cancelled or failed
    // results are dropped without any action.
    val intentSenderLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onEvent(LockedAction.DeleteItems)
        }
    }
    // A granted permission dispatches DeleteItems. A denial does nothing.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            onEvent(LockedAction.DeleteItems)
        }
    }
    // Keyed on a constant, so the collection starts once and lasts as long as this composable.
    // Each event is handed to handleUiEvent together with both launchers and the activity.
    LaunchedEffect(true) {
        launch {
            uiEvent.collect { event ->
                handleUiEvent(event, navigator, permissionLauncher, intentSenderLauncher, activity)
            }
        }
    }

    // The first two values are written by the swipeOffset callback on every recomposition of
    // PreviewComponentLocked. The third holds the latest image-drawing lambda passed up through
    // swipeableComposable.
    var dragOffset by remember { mutableFloatStateOf(0f) }
    var isDragging by remember { mutableStateOf(false) }
    var swipeContent by remember { mutableStateOf<(@Composable BoxScope.() -> Unit)?>(null) }

    // The start page is the first item whose id equals mediaId, and 0 when none matches. Example:
    // ids [5, 9, 12] with mediaId 9 give 1, while mediaId 7 gives -1 and falls back to 0.
    val initialPage = mediaList.indexOfFirst { it.id == mediaId }.takeIf { it > -1 } ?: 0
    // The page count is read through a lambda, so it follows mediaList.size as the list changes.
    // initialPage applies only when the state is first created.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { mediaList.size },
    )

    Box(modifier = Modifier.fillMaxSize()) {
        PreviewComponentLocked(
            windowSize = windowSize,
            mediaState = mediaState,
            state = pagerState,
            list = mediaList,
            isSelectionEnabled = isSelectionEnabled,
            onSelectClick = onSelectClick,
            onFavoriteClick = onFavoriteClick,
            optionMenuClick = optionMenuClick,
            swipeableComposable = { swipeContent = it },
            swipeOffset = { dragging, offset ->
                dragOffset = offset
                isDragging = dragging
            },
            onMediaEvent = onMediaEvent,
            onEvent = onEvent
        )

        // Top shade behind the status bar area
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(ThemeDimens.current.headerHeight)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            colorResource(ColorValueResources.black),
                            colorResource(ColorValueResources.black).copy(alpha = 0f),
                            colorResource(ColorValueResources.black).copy(alpha = 0f)
                        )
                    )
                )
                .align(Alignment.TopCenter)
        )

        // Receives the same media callback that PreviewComponentLocked passes to each page as
        // onBottomBarItemClick.
        MediaEventHandler(onMediaEvent)

        // Invoked with this BoxScope so that the lambda's align call works. Because it is declared
        // after the pager and the shade, the dragged copy draws above both.
        if (isDragging) {
            swipeContent?.invoke(this)
        }

        // The indicator's flag turns true once the upward drag reaches 100 px. Example: an offset
        // of -120 gives true and -60 gives false.
        SwipeDismissIndicator(
            Modifier.fillMaxWidth().height(ThemeDimens.current.footerHeight),
            dragOffset <= -100f
        )
    }
}
