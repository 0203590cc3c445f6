/*
 * Renders the receiving side of a transfer. ReceiverTransferScreen collects the view model's state
 * and wires ads, navigation, permission results and back presses. It then picks one of four
 * layouts by whether a native ad is shown and by window orientation. Without the ad, ReceivingView
 * or ReceivingViewMobileLandscape draws a top bar, the media from ShowData and one bottom button.
 * The title, top-bar action, bottom button and back press all follow uiState.isCompleted(): Done
 * once finished, Disconnect before that. One LazyGridState is created at screen level and handed
 * to whichever layout is chosen, so the scroll position survives a switch between layouts.
 */
package app.dialog2

import android.app.Activity
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.zalrozo.beam.share.presentation.transferring.receiver.ReceiverTransferVM
import app.dialog3.CustomAlertDialog
import adstate.HandleAdState as FullScreenAdHandler
import app.ads2.AdModule as AdPlacement
import app.ads.banner.BannerData
import adstate.NativeAdState
import ad.controller.ContentWithBannerAd
import app.tutorial2.PrimaryButton as BottomBarButton
import filenavigation.FileNavigator
import app.source.FullScreenAdDisplayer
import gallery.GalleryItem
import gallery.MediaGalleryList
import gallery.items
import kotlinx.coroutines.launch
import lifecycleobserver.ObserveLifecycle
import mediamapping.toFlatGalleryItems
import mediamodel.MediaItem
import mediamodel.MediaSortedItem
import mediamodel.MediaStatus
import mediaui.MediaItemTile
import mediautil.open
import mediautil.toSegmentCount
import app.ui.util.NavigationCommand as NavigationEvent
import app.navigation.result.ResultState as PermissionNavResult
import app.navigation.result.PermissionResultRecipient as PermissionResultReceiver
import preview.SingleMediaPreview
import app.dialog3.IndeterminateProgressDialog as AppProgressDialog
import receivedcontent.ReceivedView
import receivedcontent.ReceivedViewLandscape
import app.permission2.PermissionResult as ReceiverTransferEvent
import receiverui.ReceiverUiEvent as ReceiverTransferUIEvent
import receiverstate.ReceiverTransferUIState
import resources.R
import share.navigation.ShareTransferRoute as Destination
import theme.AppTheme
import app.ui.components3.ScreenSpacer
import app.ui.components3.isLandscape
import windowsize.WindowCategory
import windowsize.WindowSize
import app.ui.components3.isPortraitLayout as isPortrait
import mediamodel.status
import mediamodel.transferInfo

/**
 * Portrait layout without a native ad: the top bar, then the media area taking all spare height,
 * then a centred Done or Disconnect button, with dialogs drawn over everything.
 */
@Composable
internal fun ReceivingView(
    uiState: ReceiverTransferUIState,
    windowCategory: WindowCategory,
    mediaList: List<MediaSortedItem>,
    gridState: LazyGridState,
    fileNavigator: FileNavigator,
    onEvent: (ReceiverTransferEvent) -> Unit,
    previewImage: (String) -> Unit
) {
    // The scope belongs to this composition, so a file open still in flight is cancelled when the
    // view leaves composition.
    val coroutineScope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = AppTheme.dimens.contentSpacing)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = AppTheme.dimens.screenPadding,
                    top = AppTheme.dimens.screenPadding,
                    end = AppTheme.dimens.screenPadding
                )
        ) {
            // The top-bar action sends the same event as the bottom button and the back press, so
            // all three close or disconnect alike.
            AppTopBar(
                title = stringResource(if (uiState.isCompleted()) R.string.received else R.string.receiving),
                onFirstAction = {
                    if (uiState.isCompleted()) {
                        onEvent(ReceiverTransferUIEvent.Done)
                    } else {
                        onEvent(ReceiverTransferUIEvent.Disconnect)
                    }
                }
            )
            ScreenSpacer()
            // weight(1f) gives the media area whatever height the top bar and button leave, which
            // keeps the button pinned at the bottom.
            ShowData(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                gridState = gridState,
                data = mediaList.toFlatGalleryItems(),
                windowCategory = windowCategory
            ) { item ->
                coroutineScope.launch {
                    // open receives the tapped item, a callback that reports the result back to
                    // the view model as OnFileOpened, and previewImage for it to call with a
                    // String.
                    fileNavigator.open(
                        item,
                        { onEvent(ReceiverTransferUIEvent.OnFileOpened(it)) },
                        previewImage
                    )
                }
            }
            Box(
                modifier = Modifier
                    .padding(
                        horizontal = AppTheme.dimens.contentSpacing,
                        vertical = AppTheme.dimens.buttonVerticalPadding
                    )
                    .fillMaxWidth()
                    .background(colorResource(R.color.background))
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.Center
            ) {
                // Exactly one button is shown, chosen by completion: Done after the transfer
                // finishes, Disconnect while it runs.
                if (uiState.isCompleted()) {
                    BottomBarButton(
                        modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth),
                        text = stringResource(R.string.done), onClick = {
                            onEvent(ReceiverTransferUIEvent.Done)
                        }
                    )
                } else {
                    BottomBarButton(
                        modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth),
                        text = stringResource(R.string.disconnect), onClick = {
                            onEvent(ReceiverTransferUIEvent.Disconnect)
                        }
                    )
                }
            }
        }

        // Declared after the Column inside the Box, so the progress dialog is drawn above the
        // content.
        if (uiState.showProgressDialog()) {
            AppProgressDialog()
        }

        // A null dialogConfiguration means no alert is shown; otherwise the alert is sized by
        // windowCategory.
        uiState.dialogConfiguration?.let {
            CustomAlertDialog(it, windowCategory)
        }
    }
}

/**
 * Landscape counterpart of ReceivingView: the media area and the action button sit side by side
 * below the top bar instead of stacked. It sends the same events under the same completion rules.
 */
@Composable
internal fun ReceivingViewMobileLandscape(
    uiState: ReceiverTransferUIState,
    windowCategory: WindowCategory,
    mediaList: List<MediaSortedItem>,
    gridState: LazyGridState,
    fileNavigator: FileNavigator,
    onEvent: (ReceiverTransferEvent) -> Unit,
    previewImage: (String) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = AppTheme.dimens.contentSpacing)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = AppTheme.dimens.screenPadding,
                    top = AppTheme.dimens.screenPadding,
                    end = AppTheme.dimens.screenPadding
                )
        ) {
            // The top bar is the only child of this Row, so weight(1.5f) just stretches it across
            // the Row's width.
            Row {
                AppTopBar(
                    modifier = Modifier.weight(1.5f),
                    title = stringResource(if (uiState.isCompleted()) R.string.received else R.string.receiving),
                    onFirstAction = {
                        if (uiState.isCompleted()) {
                            onEvent(ReceiverTransferUIEvent.Done)
                        } else {
                            onEvent(ReceiverTransferUIEvent.Disconnect)
                        }
                    }
                )
            }
            ScreenSpacer()
            // The media area takes every width unit the button column does not need, and the
            // button is centred vertically beside it.
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShowData(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    gridState = gridState,
                    data = mediaList.toFlatGalleryItems(),
                    windowCategory = windowCategory,
                ) { item ->
                    coroutineScope.launch {
                        fileNavigator.open(
                            item,
                            { onEvent(ReceiverTransferUIEvent.OnFileOpened(it)) },
                            previewImage
                        )
                    }
                }
                // Side panel holding the Done or Disconnect button, kept apart from the grid by
                // sidePanelSpacing.
                Column(
                    modifier = Modifier.padding(start = AppTheme.dimens.sidePanelSpacing)
                ) {
                    if (uiState.isCompleted()) {
                        BottomBarButton(
                            modifier = Modifier
                                .padding(horizontal = AppTheme.dimens.contentSpacing)
                                .widthIn(min = AppTheme.dimens.buttonMinWidth),
                            text = stringResource(R.string.done), onClick = {
                                onEvent(ReceiverTransferUIEvent.Done)
                            }
                        )
                    } else {
                        BottomBarButton(
                            modifier = Modifier
                                .padding(horizontal = AppTheme.dimens.contentSpacing)
                                .widthIn(min = AppTheme.dimens.buttonMinWidth),
                            text = stringResource(R.string.disconnect), onClick = {
                                onEvent(ReceiverTransferUIEvent.Disconnect)
                            }
                        )
                    }
                }
            }
        }
    }

    // Same dialog conditions as the portrait layout: the progress dialog while
    // showProgressDialog() holds and the alert whenever dialogConfiguration is set.
    if (uiState.showProgressDialog()) {
        AppProgressDialog()
    }

    uiState.dialogConfiguration?.let {
        CustomAlertDialog(it, windowCategory)
    }
}

/**
 * Shows received media either as one large preview, when exactly one item exists across all
 * groups, or as a grouped grid. Every tile routes its long press to onLongClick with its
 * MediaItem.
 */
@Composable
fun ShowData(
    modifier: Modifier = Modifier,
    gridState: LazyGridState,
    data: List<GalleryItem>,
    windowCategory: WindowCategory,
    onLongClick: (MediaItem) -> Unit
) {
    // Counts items across all groups, e.g. groups of 2 and 3 items give 5. The key is data, so the
    // count is recomputed whenever the groups or their items change.
    val itemCount by remember(data) {
        mutableIntStateOf(data.map { it.items }.flatten().size)
    }
    // A single received item is shown as one large preview instead of a grid
    val isSingleItem by remember(itemCount) {
        mutableStateOf(itemCount == 1)
    }
    // An empty list gives a count of 0, so it takes the grid branch rather than the single
    // preview.
    Column(modifier = modifier) {
        when {
            isSingleItem -> {
                // Portrait fills the width and landscape fills the height; aspectRatio(1f) then
                // makes the preview a square sized by the short side.
                if (windowCategory.isPortrait()) {
                    // The third argument is true until the item's status reaches TRANSFERRED; the
                    // previewed item is always the first item of the first group.
                    SingleMediaPreview(
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f),
                        data.first().items.first(),
                        data.first().items.first().transferInfo.status != MediaStatus.TRANSFERRED,
                        { onLongClick(data.first().items.first()) }
                    )
                } else {
                    SingleMediaPreview(
                        Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f),
                        data.first().items.first(),
                        data.first().items.first().transferInfo.status != MediaStatus.TRANSFERRED,
                        { onLongClick(data.first().items.first()) }
                    )
                }
            }

            else -> {
                // The segment count comes from the window category. Tiles are spaced 3.dp apart
                // both ways, with bottom padding so the last row can scroll clear of the button.
                MediaGalleryList(
                    modifier = Modifier.fillMaxWidth(),
                    data = data,
                    listType = windowCategory.toSegmentCount(),
                    itemContent = { _, item ->
                        MediaItemTile(
                            item = item,
                            showTransferStatus = true,
                            showNumber = item.transferInfo.status != MediaStatus.TRANSFERRED,
                            onLongClick = { onLongClick(item) }
                        )
                    },
                    gridState = gridState,
                    contentPadding = PaddingValues(bottom = AppTheme.dimens.gridBottomPadding),
                    horizontalArrangement = Arrangement.spacedBy(3.dp),
                    verticalArrangement = Arrangement.spacedBy(3.dp)
                )
            }
        }
    }
}

/**
 * Entry point for the receiver transfer screen. Parameters not passed in fall back to the Hilt
 * view model and the current lifecycle owner. Native ad loading, destruction and rendering are
 * delegated to the caller's lambdas.
 */
@Composable
fun ReceiverTransferScreen(
    navController: NavController,
    fileNavigator: FileNavigator,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    permissionResultRecipient: PermissionResultReceiver,
    vm: ReceiverTransferVM = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    windowSize: WindowSize,
    nativeAdState: NativeAdState,
    bannerData: BannerData,
    loadNativeAd: () -> Unit,
    destroyNativeAd: () -> Unit,
    renderNativeAd: (frameLayout: FrameLayout) -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so state updates arriving in the
    // background do not recompose.
    val uiState by vm.state.collectAsStateWithLifecycle()
    // The screen must be hosted in an Activity; the cast fails otherwise. The Activity is needed
    // both to show full-screen ads and to finish on the Home route.
    val activity = LocalActivity.current as Activity
    // Forwards this screen's lifecycle changes to the view model.
    ObserveLifecycle(vm, lifecycleOwner.lifecycle)
    val configuration = LocalConfiguration.current

    // Only a permission result carrying true triggers the Default event; a false value or a result
    // without a value is ignored.
    permissionResultRecipient.onNavResult { navResult ->
        if (navResult is PermissionNavResult.Value) {
            if (navResult.value) {
                vm.onEvent(ReceiverTransferEvent.Default.INSTANCE)
            }
        }
    }

    // Two handlers run side by side, one on the interstitial flow and one on the rewarded flow,
    // both for the SHARE placement with no dismiss callback.
    FullScreenAdHandler(
        vm.interstitialAdFlow,
        fullScreenAdDisplayer,
        activity,
        AdPlacement.SHARE,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
        onAdDismissed = null
    )
    FullScreenAdHandler(
        vm.rewardedAdFlow,
        fullScreenAdDisplayer,
        activity,
        AdPlacement.SHARE,
        FullScreenAdDisplayer.AdType.REWARDED_AD,
        onAdDismissed = null
    )

    // Keyed on a constant, so this collector starts once and lives as long as the screen stays
    // composed.
    LaunchedEffect(true) {
        vm.navigationEvents.collect {
            when (it) {
                is NavigationEvent.Navigate -> {
                    // The Home route is not pushed on the stack; the whole activity is finished
                    // instead.
                    navController.run {
                        if (it.route is Destination.Home) {
                            activity.finish()
                        } else {
                            navigate(it.route)
                        }
                    }
                    // Sent after every Navigate, whether it finished the activity or pushed a
                    // route, so the same navigation state is not acted on twice.
                    vm.onEvent(ReceiverTransferUIEvent.ResetNavigation)
                }

                is NavigationEvent.NavigateBack -> navController.popBackStack()

                else -> {}
            }
        }
    }

    // Re-runs on each configuration change as well as on each flip of showNativeAd(), so a
    // rotation loads the ad again for the new layout.
    LaunchedEffect(configuration, uiState.showNativeAd()) {
        if (uiState.showNativeAd()) {
            loadNativeAd()
        } else {
            destroyNativeAd()
        }
    }

    // Destroys the native ad when the screen leaves composition, which covers the case where the
    // effect above last loaded one.
    DisposableEffect(Unit) {
        onDispose {
            destroyNativeAd()
        }
    }

    // Restored from saved state across configuration changes, so rotating keeps the grid's scroll
    // position.
    val gridState = rememberSaveable(saver = LazyGridState.Saver) { LazyGridState() }

    // The system back press mirrors the top-bar action: Done once completed, Disconnect while
    // receiving.
    BackHandler {
        if (uiState.isCompleted()) {
            vm.onEvent(ReceiverTransferUIEvent.Done)
        } else {
            vm.onEvent(ReceiverTransferUIEvent.Disconnect)
        }
    }

    // Every layout below is wrapped by the banner ad container.
    ContentWithBannerAd(
        bannerData = bannerData,
    ) {
        // With a native ad the Received views are used. They take the ad state and renderNativeAd
        // in addition to the arguments the plain receiving views get.
        if (uiState.showNativeAd()) {
            // The four listed categories split into portrait and landscape, and each pair shares
            // one view.
            when (windowSize.category()) {
                WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT -> {
                    ReceivedView(
                        nativeAdState,
                        uiState,
                        gridState,
                        windowSize.category(),
                        vm.mediaList,
                        fileNavigator,
                        vm::onEvent,
                        { navController.navigate(Destination.ImagePreview(it)) },
                        renderNativeAd
                    )
                }

                WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> {
                    ReceivedViewLandscape(
                        nativeAdState,
                        uiState,
                        gridState,
                        windowSize.category(),
                        vm.mediaList,
                        fileNavigator,
                        vm::onEvent,
                        { navController.navigate(Destination.ImagePreview(it)) },
                        renderNativeAd
                    )
                }
            }
        } else {
            // Without a native ad, isLandscape() chooses the side-by-side layout; every other
            // category gets the stacked portrait layout.
            if (windowSize.category().isLandscape()) {
                ReceivingViewMobileLandscape(
                    uiState = uiState,
                    windowCategory = windowSize.category(),
                    mediaList = vm.mediaList,
                    gridState = gridState,
                    fileNavigator = fileNavigator,
                    onEvent = vm::onEvent,
                    previewImage = { navController.navigate(Destination.ImagePreview(it)) },
                )
            } else {
                ReceivingView(
                    uiState = uiState,
                    windowCategory = windowSize.category(),
                    mediaList = vm.mediaList,
                    gridState = gridState,
                    fileNavigator = fileNavigator,
                    onEvent = vm::onEvent,
                    previewImage = { navController.navigate(Destination.ImagePreview(it)) },
                )
            }
        }
    }
}
