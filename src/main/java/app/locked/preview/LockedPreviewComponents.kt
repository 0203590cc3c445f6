/*
 * Shows locked media files in a full-screen horizontal pager. LockedPreviewScreen picks the start
 * page from the selected id and routes one-shot UI events to navigation, intent-sender launches
 * and toasts. It also layers a top shadow, a drag overlay and a swipe indicator over
 * PreviewComponentLocked. PreviewComponentLocked owns the pager, the vertical swipe state and the
 * timer that hides the controls, and hands each page to PreviewItemLocked, which adds a play
 * button and page arrows around ImagePreviewLocked. Swipe state flows upward through the
 * swipeOffset and swipeableComposable callbacks, so the screen can draw a dragged copy of the
 * current image above the pager.
 */
package app.locked.preview

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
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
import app.melnolia.R as MelnoliaR
import fileopener.openFile
import media.locked.LockedState
import app.media.MediaEventHandler
import app.media.model.FileModel
import app.media.model.FileType
import app.navigation.scope.NavScope
import app.ui.components3.SpacerMedium as MediumHorizontalSpacer
import app.ui.components3.Orientation
import app.ui.components3.SpacerSmall as SmallHorizontalSpacer
import app.ui.components3.WindowSize
import app.ui.image.ResourceImage as ComposeIcon
import app.ui.image.LoadImage
import app.preview.BottomActionBar as PreviewBottomBar
import app.preview.BottomActionBarHorizontal as PreviewBottomBarLandscape
import app.ui.preview.SwipeIndicator
import app.ui.preview.calculateDragAlpha
import app.ui.preview.calculateDragOffsetX
import app.ui.preview.calculateDragRotation
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.ui.theme2.AppTheme
import app.ui.text.TextStyleType
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction
import app.ui.util.NavigationCommand as LockedUiEvent
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as BottomSheetDialog
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.engawapg.lib.zoomable.MouseWheelZoom
import net.engawapg.lib.zoomable.ScrollGesturePropagation
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable
import theme.R
import kotlin.math.roundToInt

/**
 * Screen host: it resolves the first page, collects uiEvent for as long as it stays in
 * composition, and keeps mirrors of the child's swipe offset and overlay closure so it can draw
 * them above the pager. Delete confirmations from either launcher come back as
 * LockedAction.DeleteItems.
 */
@Composable
fun LockedPreviewScreen(
    navigator: DestinationsNavigator,
    windowSize: WindowSize,
    mediaState: LockedState,
    mediaList: List<FileModel>,
    uiEvent: kotlinx.coroutines.flow.SharedFlow<LockedUiEvent>,
    selectedId: Long,
    isFirstPageEnabled: Boolean = true,
    onSelectClick: (FileModel) -> Unit,
    onFavoriteClick: (FileModel) -> Unit,
    optionMenuClick: (FileModel) -> Unit,
    onMediaEvent: (MediaListAction) -> Unit,
    onEvent: (LockedAction) -> Unit
) {
    // The cast throws if no Activity hosts this composition; the activity is used here only as the
    // toast context.
    val activity = LocalActivity.current as Activity
    // Only a RESULT_OK result from the launched intent sender sends DeleteItems; a cancelled or
    // failed result does nothing.
    val activityResultLauncher =
        rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onEvent(LockedAction.DeleteItems)
            }
        }
    // Asks for a single permission and sends DeleteItems only when the user grants it.
    val permissionLauncher =
        rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                onEvent(LockedAction.DeleteItems)
            }
        }

    // Keyed on a constant, so the collector starts once and is cancelled only when the screen
    // leaves composition, not on recomposition.
    LaunchedEffect(true) {
        launch {
            // Navigate casts its destination to Direction, so any other destination type throws
            // here; event types not listed fall through to Unit.
            uiEvent.collect { event ->
                when (event) {
                    is LockedUiEvent.NavigateBack -> navigator.navigateUp()
                    is LockedUiEvent.Navigate -> navigator.navigate(event.destination as Direction)
                    is LockedUiEvent.LaunchIntentSender -> activityResultLauncher.launch(event.intentSenderRequest)
                    is LockedUiEvent.ShowToast ->
                        Toast.makeText(activity, event.message, Toast.LENGTH_SHORT).show()
                    else -> Unit
                }
            }
        }
    }

    // These three values are written by the child's callbacks during its composition, and reading
    // them recomposes this Box with the latest drag state.
    var dragOffset by remember { mutableFloatStateOf(0f) }
    var showSwipeContent by remember { mutableStateOf(false) }
    var swipeableContent by remember { mutableStateOf<(@Composable BoxScope.() -> Unit)?>(null) }

    // Example: ids [5, 7, 9] with selectedId 7 give page 1, while an id missing from the list
    // gives -1, which maps to page 0.
    val initialPage = mediaList.indexOfFirst { it.id == selectedId }
        .takeIf { it > -1 } ?: 0
    // The initial page is used only when the pager state is first created, so a later change of
    // selectedId does not move the pager.
    val pagerState = rememberPagerState(initialPage = initialPage) { mediaList.size }

    Box(modifier = Modifier.fillMaxSize()) {
        // With isDragEnabled passed as false, canDrag in the child is false, so the vertical swipe
        // stays at anchor 0 on this screen.
        PreviewComponentLocked(
            windowSize = windowSize,
            mediaState = mediaState,
            state = pagerState,
            list = mediaList,
            isFirstPageEnabled = isFirstPageEnabled,
            onSelectClick = onSelectClick,
            onFavoriteClick = onFavoriteClick,
            optionMenuClick = optionMenuClick,
            isDragEnabled = false,
            swipeableComposable = { content -> swipeableContent = content },
            swipeOffset = { showContent, offset ->
                dragOffset = offset
                showSwipeContent = showContent
            },
            onEvent = onMediaEvent
        )
        // Drawn after the pager so it lies on top. The three evenly spaced stops fade from black
        // to transparent across the upper half of the box, and the lower half stays clear.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppTheme.dimens.topShadowHeight)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            colorResource(R.color.black),
                            colorResource(R.color.black).copy(alpha = 0f),
                            colorResource(R.color.black).copy(alpha = 0f)
                        )
                    )
                )
                .align(Alignment.TopCenter)
        )
        MediaEventHandler(onMediaEvent)
        // The overlay runs in this Box scope, so it can align itself and draws above the pager and
        // the shadow.
        if (showSwipeContent) {
            swipeableContent?.invoke(this)
        }
        // The flag turns true once the reported offset is 100 px or more upward; for example, -120
        // gives true and -80 gives false.
        SwipeIndicator(
            Modifier
                .fillMaxWidth()
                .height(AppTheme.dimens.bottomIndicatorHeight),
            dragOffset <= -100f
        )
    }
}

/**
 * Puts the file name and formatted size in one wrapping row. The size takes the remaining width
 * through weight and is end-aligned, so it sits at the right edge.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun MediaInformationLocked(item: FileModel) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start
    ) {
        ComposeText(
            TextModel(
                item.name,
                TextStyleType.H6,
                FontWeightType.SEMI_BOLD,
                R.color.white,
                1,
                overflow = TextOverflow.Ellipsis
            )
        )
        SmallHorizontalSpacer(false)
        ComposeText(
            TextModel(item.formattedSize, TextStyleType.H6, FontWeightType.REGULAR, R.color.white),
            Modifier.weight(1f),
            TextAlign.End
        )
    }
}

/**
 * Builds the pager with a vertical swipe on top of it: dragging a page a full screen up and past
 * half the height selects the current item and snaps back. It reports the live offset and an
 * overlay closure to the caller, and hides the page controls after a period without interaction.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PreviewComponentLocked(
    windowSize: WindowSize,
    mediaState: LockedState,
    state: PagerState,
    list: List<FileModel>,
    isFirstPageEnabled: Boolean = true,
    onSelectClick: (FileModel) -> Unit,
    onFavoriteClick: (FileModel) -> Unit,
    optionMenuClick: (FileModel) -> Unit,
    isDragEnabled: Boolean = true,
    swipeableComposable: (@Composable BoxScope.() -> Unit) -> Unit,
    swipeOffset: (Boolean, Float) -> Unit,
    onEvent: (MediaListAction) -> Unit
) {
    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    var isVisible by remember { mutableStateOf(true) }
    // Saveable so the timer base survives recreation; every write to it restarts the hide-controls
    // effect below.
    var lastInteractionTime by rememberSaveable { mutableLongStateOf(System.currentTimeMillis()) }
    // Both sizes are in pixels, the same unit as the swipe offsets and anchors.
    val screenHeight = with(LocalDensity.current) { configuration.screenHeightDp.dp.toPx() }
    val screenWidth = with(LocalDensity.current) { configuration.screenWidthDp.dp.toPx() }
    // Anchor -1 is reached by dragging the page up a full screen height
    val anchors = mapOf(-screenHeight to -1, 0f to 0)
    // Starts at the resting anchor 0; the only other anchor is -1.
    val swipeableState = rememberSwipeableState(0)
    var isSwipeBlocked by remember { mutableStateOf(false) }
    // Recomputed only when the page or the block flag changes. Example: on page 0 with
    // isFirstPageEnabled false, dragging is off even when isDragEnabled is true.
    val canDrag by remember(state.currentPage, isSwipeBlocked) {
        mutableStateOf(isDragEnabled && (state.currentPage != 0 || isFirstPageEnabled) && !isSwipeBlocked)
    }
    // These three animations chase values the helpers derive from the live offset; the overlay
    // closure reads them.
    val draggableAlpha by animateFloatAsState(
        calculateDragAlpha(swipeableState.offset.value, screenHeight),
        label = "draggableComposableAlpha"
    )
    val draggableRotation by animateFloatAsState(
        calculateDragRotation(swipeableState.offset.value, screenHeight),
        label = "rotationZ"
    )
    val draggableOffsetX by animateIntAsState(
        calculateDragOffsetX(swipeableState.offset.value, screenHeight, screenWidth),
        label = "draggableOffsetX"
    )
    // Runs during composition each time it recomposes. It reports true when the offset is at least
    // 50 px or at most -30 px; for example, -40 reports true and -20 reports false.
    swipeOffset(
        swipeableState.offset.value >= 50f || swipeableState.offset.value <= -30f,
        swipeableState.offset.value
    )

    // The swipe covers the whole pager. With a 2000 px screen, releasing after about 1000 px of
    // upward drag settles at anchor -1, and a shorter drag returns to 0.
    HorizontalPager(
        state = state,
        modifier = Modifier
            .fillMaxSize()
            .swipeable(
                state = swipeableState,
                anchors = anchors,
                orientation = androidx.compose.foundation.gestures.Orientation.Vertical,
                enabled = canDrag,
                thresholds = { _, _ -> FractionalThreshold(0.5f) }
            ),
        pageSpacing = AppTheme.dimens.spacingNormal
    ) { page ->
        PreviewItemLocked(
            windowSize,
            mediaState,
            list[page],
            page,
            list.lastIndex,
            state.currentPage,
            isVisible,
            isFirstPageEnabled,
            state,
            onSelectClick,
            onFavoriteClick,
            optionMenuClick,
            { target ->
                lastInteractionTime = System.currentTimeMillis()
                // animateScrollToPage suspends, so it runs in the remembered scope. The time
                // update above keeps the controls on screen while arrows are used.
                scope.launch { state.animateScrollToPage(target) }
            },
            {
                // A tap while the controls are visible hides them at once; a tap while they are
                // hidden refreshes the timer, which shows them again.
                if (isVisible) {
                    isVisible = false
                } else {
                    lastInteractionTime = System.currentTimeMillis()
                }
            },
            onEvent,
            { isSwipeBlocked = it }
        )
    }

    // Restarted on every page or list change so the overlay closure captures the item of the page
    // now shown. The parent keeps only the latest closure.
    LaunchedEffect(state.currentPage, list) {
        // The item is looked up when the page changes, and a page beyond the list (for example
        // after the list shrinks) sends no new closure. The closure reads the offset, alpha and
        // rotation when the parent invokes it, so it tracks the drag live.
        snapshotFlow { state.currentPage }.collect { page ->
            val item = list.getOrNull(page) ?: return@collect
            swipeableComposable {
                // The overlay image is skipped while the page has blocked swiping.
                if (!isSwipeBlocked) {
                    LoadImage(
                        model = item.uri,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .offset { IntOffset(draggableOffsetX, swipeableState.offset.value.roundToInt()) }
                            .graphicsLayer {
                                alpha = draggableAlpha
                                rotationZ = draggableRotation
                            }
                    )
                }
            }
        }
    }

    // Restarted on each change of the anchor value. Reaching -1 selects the current page's item,
    // if present.
    LaunchedEffect(swipeableState.currentValue) {
        snapshotFlow { swipeableState.currentValue }.collect { value ->
            if (value == -1) {
                list.getOrNull(state.currentPage)?.let(onSelectClick)
                // Snapping back to 0 lets the next swipe start from rest and fire the selection
                // again.
                swipeableState.snapTo(0)
            }
        }
    }

    // Controls stay visible for three seconds after the last interaction
    LaunchedEffect(lastInteractionTime) {
        // A new lastInteractionTime cancels the running delay and starts the count again, so only
        // a quiet period of the full length hides the controls.
        isVisible = true
        delay(3000)
        isVisible = false
    }
}

/**
 * Draws one page: the image view, a centre play button for videos, and left and right arrows. The
 * arrows depend on the pager's current page, not on this page's own index, so every composed page
 * shows the same arrows.
 */
@Composable
fun PreviewItemLocked(
    windowSize: WindowSize,
    mediaState: LockedState,
    item: FileModel,
    index: Int,
    lastIndex: Int,
    currentPage: Int,
    showBottomBar: Boolean,
    isFirstPageEnabled: Boolean,
    pagerState: PagerState,
    onSelectClick: (FileModel) -> Unit,
    onFavoriteClick: (FileModel) -> Unit,
    optionMenuClick: (FileModel) -> Unit,
    scrollToPage: (Int) -> Unit,
    onImageClick: () -> Unit,
    onBottomBarItemClick: (MediaListAction) -> Unit,
    isSwipeEnabled: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        ImagePreviewLocked(
            windowSize,
            mediaState,
            Modifier.fillMaxSize(),
            item,
            index,
            showBottomBar,
            isFirstPageEnabled,
            onImageClick,
            pagerState,
            isSwipeEnabled,
            onSelectClick,
            onFavoriteClick,
            optionMenuClick,
            onBottomBarItemClick
        )
        // Only VIDEO items get the button; tapping it hands the file path to openFile instead of
        // playing it inside the pager.
        if (item.fileType == FileType.VIDEO) {
            ComposeIcon(
                MelnoliaR.drawable.ic_play_icon,
                Modifier
                    .size(AppTheme.dimens.iconButtonSize)
                    .clip(CircleShape)
                    .background(MaterialTheme.colors.primary)
                    .clickable { openFile(context, item.filePath) }
                    .padding(
                        start = AppTheme.dimens.paddingMedium,
                        top = AppTheme.dimens.paddingSmall,
                        end = AppTheme.dimens.paddingSmall,
                        bottom = AppTheme.dimens.paddingSmall
                    )
                    .align(Alignment.Center)
            )
        }
        // Example: with lastIndex 4, page 0 hides the left arrow and page 4 hides the right one.
        // Both arrows also hide whenever the controls are hidden.
        AnimatedVisibility(
            visible = currentPage > 0 && showBottomBar,
            modifier = Modifier
                .padding(AppTheme.dimens.spacingNormal)
                .align(Alignment.CenterStart)
        ) {
            IconButton(
                onClick = { scrollToPage(currentPage - 1) },
                enabled = currentPage > 0
            ) {
                Icon(Icons.Default.KeyboardArrowLeft, contentDescription = null)
            }
        }
        AnimatedVisibility(
            visible = currentPage < lastIndex && showBottomBar,
            modifier = Modifier
                .padding(AppTheme.dimens.spacingNormal)
                .align(Alignment.CenterEnd)
        ) {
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
 * Draws a zoomable image with a bottom gradient, an info row with the select box and options
 * button, the selection-mode action bar, and the state's bottom-sheet dialog. It falls back to a
 * type icon when loading fails.
 */
@Composable
fun ImagePreviewLocked(
    windowSize: WindowSize,
    mediaState: LockedState,
    modifier: Modifier = Modifier,
    item: FileModel,
    index: Int,
    showBottomBar: Boolean,
    isFirstPageEnabled: Boolean,
    onImageClick: () -> Unit,
    pagerState: PagerState,
    isSwipeEnabled: (Boolean) -> Unit,
    onSelectClick: (FileModel) -> Unit,
    onFavoriteClick: (FileModel) -> Unit,
    optionMenuClick: (FileModel) -> Unit,
    onBottomBarItemClick: (MediaListAction) -> Unit
) {
    // Each page remembers its own zoom, starting at scale 1.
    val zoomState = rememberZoomState(initialScale = 1f)
    // A tap can reach onImageClick either through this clickable or through the zoomable's onTap.
    Box(modifier = modifier.clickable { onImageClick() }) {
        // ContentEdge passes the scroll gesture on only once the zoomed content reaches its edge,
        // so an unzoomed image still lets the pager turn pages.
        LoadImage(
            model = item.uri,
            modifier = Modifier
                .fillMaxSize()
                .zoomable(
                    zoomState = zoomState,
                    zoomEnabled = true,
                    enableOneFingerZoom = true,
                    scrollGesturePropagation = ScrollGesturePropagation.ContentEdge,
                    onTap = { onImageClick() },
                    onLongPress = { },
                    mouseWheelZoom = MouseWheelZoom.EnabledWithCtrlKey
                ),
            contentScale = ContentScale.Fit,
            error = { _, _ ->
                val placeholder = when (item.fileType) {
                    // Audio shows the music icon and every other type shows the file icon, drawn
                    // with Inside scaling so it is not enlarged.
                    FileType.AUDIO -> painterResource(MelnoliaR.drawable.ic_music)
                    FileType.FILE -> painterResource(MelnoliaR.drawable.ic_file)
                    else -> painterResource(MelnoliaR.drawable.ic_file)
                }
                Image(
                    placeholder,
                    "Error Image",
                    Modifier.fillMaxSize(),
                    contentScale = ContentScale.Inside
                )
            }
        )
        // A transparent-to-black gradient over the bottom half keeps the white text and icons
        // readable on light images.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5f)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            colorResource(R.color.black).copy(alpha = 0f),
                            colorResource(R.color.black)
                        )
                    )
                )
                .align(Alignment.BottomCenter)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        ) {
            Row(
                modifier = Modifier
                    .padding(AppTheme.dimens.paddingMedium)
                    .align(Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AnimatedVisibility(
                    visible = showBottomBar,
                    modifier = Modifier.weight(1f),
                    enter = fadeIn() + slideInVertically { it / 2 },
                    exit = fadeOut() + slideOutVertically { it / 2 }
                ) {
                    MediaInformationLocked(item)
                }
                MediumHorizontalSpacer(false)
                // On the first page with first-page actions disabled, a second spacer replaces the
                // select box, so the row keeps its spacing without offering selection.
                if (index == 0 && !isFirstPageEnabled) {
                    MediumHorizontalSpacer(false)
                } else {
                    SmallHorizontalSpacer(false)
                    Box(
                        modifier = Modifier
                            .size(AppTheme.dimens.selectBoxWidth, AppTheme.dimens.iconButtonSize)
                            .clip(RoundedCornerShape(4.dp))
                            .background(colorResource(R.color.black_opt_30))
                            .clickable { onSelectClick(item) },
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon follows item.isSelected; tapping the box reports the item
                        // through onSelectClick.
                        ComposeIcon(
                            if (item.isSelected) R.drawable.ic_checkbox_selected else MelnoliaR.drawable.ic_check_unslected,
                            Modifier.size(AppTheme.dimens.checkboxSize),
                            "select_all"
                        )
                    }
                }
                // The options button appears only while the controls are visible, unlike the
                // select box.
                if (showBottomBar) {
                    MediumHorizontalSpacer(false)
                    IconButton(
                        onClick = { optionMenuClick(item) },
                        modifier = Modifier.size(AppTheme.dimens.optionButtonSize)
                    ) {
                        Icon(Icons.Default.MoreVert, contentDescription = null)
                    }
                }
            }
            // The action bar appears only in selection mode, with the horizontal variant used for
            // any non-portrait orientation.
            if (mediaState.isSelectionModeEnabled) {
                if (windowSize.orientation == Orientation.Portrait) {
                    PreviewBottomBar(false, false) { onBottomBarItemClick(it) }
                } else {
                    PreviewBottomBarLandscape(false, false, 0.7f) { onBottomBarItemClick(it) }
                }
            }
        }
        // Copied to a local so the null check lets it be passed as non-null.
        val configuration: DialogConfiguration? = mediaState.dialogConfiguration
        if (configuration != null) {
            BottomSheetDialog(windowSize.category, configuration)
        }
    }
}
