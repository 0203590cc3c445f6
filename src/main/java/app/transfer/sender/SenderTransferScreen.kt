/*
 * Draws the sender's transfer screen and routes its events. SenderTransferScreen collects the view
 * model's state, attaches its interstitial and rewarded ad flows, loads or releases a native ad,
 * and hands one-shot events to a TransferEventCollector. SenderTransferScreenContent then picks
 * one of four layouts, based on whether the native ad is shown and on the window category. The
 * layouts in this file place a ShowData grid or single item between an app bar and a Done or
 * Disconnect button. Taps on items open the file through FileSharer in a coroutine. The system
 * back press, the app bar back arrow and the primary button all send the same event: Done once the
 * transfer is completed, Disconnect before that.
 */
package app.transfer.sender

import android.app.Activity
import android.view.ViewGroup
import app.files2.FileGroup
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.zalrozo.beam.share.presentation.transferring.sender.SenderTransferVM
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import kotlinx.coroutines.launch
import app.transfer.R
import app.ui.icons.R as IconsR
import app.components.share.ShareAppBar
import app.dialog3.IndeterminateProgressDialog
import app.ui.components2.LoadThumbnail
import app.share.FileSharer
import grid.header.GridWithHeader
import grid.header.BuildVerticalGridWithHeader
import app.transfer.model.FileInfo
import app.showcase.ShowcaseState
import app.permission2.TransferringState
import app.permission2.TransferringEvent
import app.text.compose.IntroShowcase as ShowcaseHost
import app.text.compose.addShowCaseModifier as showcaseTarget
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import button.PrimaryButton
import app.ads.banner.BannerData
import app.ads.banner.LoadState
import ad.controller.ContentWithBannerAd
import adstate.HandleAdState as HandleFullScreenAd
import app.ads2.AdModule as AdPlacement
import theme.AppTheme
import app.common.lifecycle.HandleLifecycle
import app.source.FullScreenAdDisplayer
import app.source.FullScreenAdDisplayer.AdType
import common.AppBarAction
import app.ui.components3.AppBarActionButton
import app.ui.components3.HorizontalSpacer
import app.ui.components3.VerticalSpacer
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isLandscape
import app.ui.components3.isMobilePortrait
import app.common.util.compactCardSize
import adscreen.TransferringAdViewLandscape as TransferringViewLandscapeWithNativeAd
import adscreen.TransferringAdView as TransferringViewWithNativeAd
import transfer.ui.SingleTransferItem
import app.transfer.mapping.groupByHeader
import app.common.util.copyToClipboard

/**
 * Entry point for the sender screen. The host supplies the native ad callbacks and load state,
 * while the view model supplies state, ad flows and events. viewModel and lifecycleOwner have
 * defaults, so callers usually omit them.
 */
@Composable
fun SenderTransferScreen(
    navController: NavController,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    fileNavigator: FileSharer,
    viewModel: SenderTransferVM = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    windowSize: WindowSize,
    nativeAdState: LoadState,
    bannerData: BannerData,
    loadNativeAd: () -> Unit,
    destroyNativeAd: () -> Unit,
    renderNativeAd: (ViewGroup) -> Unit,
) {

    // The cast throws if no Activity hosts this composition, so the screen must run inside an
    // Activity. The full-screen ads and the event collector both need that Activity.
    val activity = LocalActivity.current as Activity

    // Ties the view model to this owner's lifecycle, which by default is the one from the
    // composition.
    HandleLifecycle(viewModel = viewModel, lifecycle = lifecycleOwner.lifecycle)

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Every new
    // TransferringState recomposes everything that reads uiState below.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val configuration = LocalConfiguration.current

    // The two ad handlers differ only in the flow they watch and the ad type. Both use the SHARE
    // placement and pass no dismiss callback.
    HandleFullScreenAd(
        viewModel.interstitialAdFlow,
        fullScreenAdDisplayer,
        activity,
        AdPlacement.SHARE,
        AdType.INTERSTITIAL_AD,
        onAdDismissed = null
    )
    HandleFullScreenAd(
        viewModel.rewardedAdFlow,
        fullScreenAdDisplayer,
        activity,
        AdPlacement.SHARE,
        AdType.REWARDED_AD,
        onAdDismissed = null
    )

    // Loads or releases the native ad whenever the configuration or its visibility changes.
    LaunchedEffect(configuration, uiState.showNativeAdView) {
        // Since the configuration is a key, a rotation while showNativeAdView stays true runs
        // loadNativeAd again for the new layout. Turning the flag off calls destroyNativeAd.
        when (uiState.showNativeAdView) {
            true -> loadNativeAd()
            false -> destroyNativeAd()
        }
    }

    // Keyed on Unit, so this runs once. The native ad is released when the screen leaves
    // composition, even if showNativeAdView is still true then.
    DisposableEffect(Unit) {
        onDispose { destroyNativeAd() }
    }

    // Started once and cancelled when the screen leaves composition. Every event the view model
    // emits while the screen is shown goes to the collector, which navigates with navController
    // and acts on the activity.
    LaunchedEffect(true) {
        viewModel.events.collect(
            TransferEventCollector(
                activity = activity,
                navController = navController
            )
        )
    }

    // The bottom sheet shows only while dialogConfiguration is non-null. It is sized by window
    // category, so clearing the field in state hides it.
    uiState.dialogConfiguration?.let { dialogConfig ->
        CustomBottomSheet(windowSize.windowCategory, dialogConfig)
    }

    // The banner wraps the whole screen. Inside it, the showcase host receives the visibility flag
    // and the showcase state, plus a finish callback that sends ShowcaseFinished back to the view
    // model.
    ContentWithBannerAd(
        bannerData = bannerData,
        content = {
            ShowcaseHost(
                uiState.isShowcaseVisible,
                { viewModel.onEvent(TransferringEvent.ShowcaseFinished) },
                uiState.showcaseState
            ) {
                // The file list is read from viewModel.fileGroups rather than from uiState, so it
                // reaches the layouts through a separate path from the rest of the state.
                SenderTransferScreenContent(
                    showcaseState = uiState.showcaseState,
                    uiState = uiState,
                    nativeAdState = nativeAdState,
                    windowCategory = windowSize.windowCategory,
                    mediaList = viewModel.fileGroups,
                    fileNavigator = fileNavigator,
                    onEvent = viewModel::onEvent,
                    previewImage = {
                        viewModel.previewImage(it, navController)
                    },
                    renderNativeAd = renderNativeAd
                )
            }
        }
    )
}

/**
 * Chooses the layout. With the native ad shown, portrait categories get the portrait ad view and
 * landscape categories get the landscape ad view. Without it, isLandscape picks
 * TransferringViewMobileLandscape, and anything else gets TransferringView.
 */
@Composable
private fun SenderTransferScreenContent(
    showcaseState: ShowcaseState,
    uiState: TransferringState,
    nativeAdState: LoadState,
    windowCategory: WindowCategory,
    mediaList: List<FileGroup>,
    fileNavigator: FileSharer,
    onEvent: (TransferringEvent) -> Unit,
    previewImage: (FileInfo) -> Unit,
    renderNativeAd: (ViewGroup) -> Unit,
) {

    // Back sends the same event as the on-screen button: Done after completion and Disconnect
    // before it. The system back press never leaves the screen directly.
    BackHandler {
        if (uiState.isCompleted) {
            onEvent(TransferringEvent.Done)
        } else {
            onEvent(TransferringEvent.Disconnect)
        }
    }

    // The grid state is remembered here, above the branches, so all four layouts share it. The
    // scroll position therefore survives a switch between layouts, for example when the native ad
    // appears.
    val gridState = rememberLazyGridState()

    // The native ad layouts also receive the ad's load state and the renderNativeAd callback that
    // puts the ad into a ViewGroup.
    if (uiState.showNativeAdView) {
        when (windowCategory) {
            WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT -> {
                TransferringViewWithNativeAd(
                    uiState,
                    nativeAdState,
                    showcaseState,
                    windowCategory,
                    mediaList,
                    fileNavigator,
                    gridState,
                    onEvent,
                    previewImage,
                    renderNativeAd
                )
            }

            WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> {
                TransferringViewLandscapeWithNativeAd(
                    uiState,
                    nativeAdState,
                    windowCategory,
                    showcaseState,
                    gridState,
                    mediaList,
                    fileNavigator,
                    onEvent,
                    previewImage,
                    renderNativeAd
                )
            }
        }
    } else if (windowCategory.isLandscape()) {
        // The non-ad landscape layout puts the grid beside the button instead of above it.
        TransferringViewMobileLandscape(
            uiState = uiState,
            windowCategory = windowCategory,
            showcaseState = showcaseState,
            mediaList = mediaList,
            gridState = gridState,
            fileNavigator = fileNavigator,
            onEvent = onEvent,
            previewImage = previewImage
        )
    } else {
        // Default layout for portrait categories when no native ad is shown.
        TransferringView(
            uiState = uiState,
            showcaseState = showcaseState,
            windowCategory = windowCategory,
            gridState = gridState,
            mediaList = mediaList,
            fileNavigator = fileNavigator,
            onEvent = onEvent,
            previewImage = previewImage
        )
    }
}

/**
 * Shows the grouped files. Exactly one file in total becomes a single large square item, and any
 * other count becomes a header grid. A primary click on a thumbnail, or the single item's click
 * action, calls onLongClick.
 */
@Composable
fun ShowData(
    modifier: Modifier = Modifier,
    gridState: LazyGridState,
    data: List<GridWithHeader<FileInfo>>,
    windowCategory: WindowCategory,
    onLongClick: (FileInfo) -> Unit

) {

    // Counts files across all groups. For example, groups holding 1 and 0 files give a total of 1,
    // so the single view is used. Groups holding 1 and 1 give 2, so the grid is used. It is
    // recomputed whenever data changes.
    val isSingleItemFlow = remember(data) {
        mutableStateOf(
            data.flatMap { mediaItem ->
                mediaItem.data
            }.size == 1
        )
    }

    Column(modifier = modifier) {
        // An empty list totals 0 and goes to the grid branch, so data.first() here only runs when
        // exactly one file exists.
        if (isSingleItemFlow.value) {
            // Mobile portrait gives the single item the full width with a 1:1 ratio. Other
            // categories size it by height and centre it vertically instead, because width is not
            // the limit there.
            if (windowCategory.isMobilePortrait()) {
                SingleTransferItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f),
                    data.first().data.first(),
                    true
                ) {
                    onLongClick(data.first().data.first())
                }
            } else {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center
                ) {
                    SingleTransferItem(
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f),
                        data.first().data.first(),
                        true
                    ) {
                        onLongClick(data.first().data.first())
                    }
                }
            }
        } else {
            // Grid cell size comes from the window category. Items are spaced 3 dp apart, and the
            // theme's bottom content padding keeps the last row clear of anything overlaid at the
            // bottom.
            BuildVerticalGridWithHeader(
                modifier = Modifier.fillMaxWidth(),
                data = data,
                gridCells = windowCategory.compactCardSize(),
                buildItem = { _, item ->
                    LoadThumbnail(
                        data = item,
                        scaled = false,
                        showTransferState = true,
                        clickable = true,
                        onPrimaryClick = {
                            onLongClick(item)
                        }
                    )
                },
                state = gridState,
                contentPadding = PaddingValues(bottom = AppTheme.dimens.contentBottomPadding),
                verticalArrangement = Arrangement.spacedBy(3.dp),
                horizontalArrangement = Arrangement.spacedBy(3.dp)
            )
        }
    }
}

/**
 * Portrait layout without the native ad. From top to bottom it shows the app bar, the optional
 * activation code, the file grid and the Done or Disconnect button. A progress dialog covers
 * everything while isProgress is set.
 */
@Composable
fun TransferringView(
    uiState: TransferringState,
    showcaseState: ShowcaseState,
    windowCategory: WindowCategory,
    gridState: LazyGridState,
    mediaList: List<FileGroup>,
    fileNavigator: FileSharer,
    onEvent: (TransferringEvent) -> Unit,
    previewImage: (FileInfo) -> Unit
) {
    // Opening a file runs in this scope, which is cancelled when the view leaves composition. The
    // context is used to copy the activation code.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = AppTheme.dimens.paddingMedium)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background))
                .padding(
                    start = AppTheme.dimens.paddingLarge,
                    top = AppTheme.dimens.paddingLarge,
                    end = AppTheme.dimens.paddingLarge
                )
        ) {
            ShareAppBar(
                title = stringResource(if (uiState.isCompleted) R.string.lb_transferred else R.string.transferring),
                onBackPress = {
                    if (uiState.isCompleted) {
                        onEvent(TransferringEvent.Done)
                    } else {
                        onEvent(TransferringEvent.Disconnect)
                    }
                }
            ) {
                // The how-to action appears only when an activation code exists.
                if (uiState.activationCode != null) {
                    AppBarActionButton(action = AppBarAction(onClick = { onEvent(TransferringEvent.ShowHowTo) }))
                }
            }
            HorizontalSpacer()
            // The code chip is aligned to the end of the column. Tapping anywhere on it copies the
            // code.
            uiState.activationCode?.let { code ->
                ActivationCodeWhileReceivingComposable(
                    modifier = Modifier
                        .align(Alignment.End)
                        .wrapContentWidth(),
                    code = code,
                    showcaseState = showcaseState,
                    onCopyCodeClick = { copyToClipboard(context, code) }
                )
            }
            HorizontalSpacer()
            // weight(1f) gives the grid the height left between the header and the button box, so
            // the button stays on screen however many files there are. groupByHeader runs again on
            // every recomposition.
            ShowData(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                gridState = gridState,
                data = groupByHeader(mediaList),
                windowCategory = windowCategory,
                onLongClick = { item ->
                    scope.launch {
                        // openFile receives previewImage and onEvent, so it can route an image to
                        // the in-app preview or report back through events.
                        fileNavigator.openFile(item, previewImage, onEvent)
                    }
                }
            )
            // Only the label and event change with isCompleted. Done and Disconnect match what the
            // back handler sends.
            Box(
                modifier = Modifier
                    .padding(
                        horizontal = AppTheme.dimens.paddingMedium,
                        vertical = AppTheme.dimens.paddingXLarge
                    )
                    .fillMaxWidth()
                    .background(colorResource(R.color.background))
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.Center
            ) {
                if (uiState.isCompleted) {
                    PrimaryButton(
                        Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth),
                        stringResource(R.string.done)
                    ) {
                        onEvent(TransferringEvent.Done)
                    }
                } else {
                    PrimaryButton(
                        Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth),
                        stringResource(R.string.disconnect)
                    ) {
                        onEvent(TransferringEvent.Disconnect)
                    }
                }
            }
        }
        // Drawn after the column inside the Box, so the dialog sits on top of the content.
        if (uiState.isProgress) {
            IndeterminateProgressDialog()
        }
    }
}

/**
 * Landscape layout without the native ad. The app bar, code chip and how-to action share one row,
 * and the grid sits beside the button column to save vertical space.
 */
@Composable
fun TransferringViewMobileLandscape(
    uiState: TransferringState,
    windowCategory: WindowCategory,
    showcaseState: ShowcaseState,
    mediaList: List<FileGroup>,
    gridState: LazyGridState,
    fileNavigator: FileSharer,
    onEvent: (TransferringEvent) -> Unit,
    previewImage: (FileInfo) -> Unit
) {

    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = AppTheme.dimens.paddingMedium)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background))
                .padding(
                    start = AppTheme.dimens.paddingSmall,
                    top = AppTheme.dimens.paddingSmall,
                    end = AppTheme.dimens.paddingSmall
                )
        ) {
            // The app bar takes weight 1f, which pushes the code chip and how-to action to the end
            // of the row.
            Row {
                ShareAppBar(
                    modifier = Modifier.weight(1f),
                    title = stringResource(if (uiState.isCompleted) R.string.lb_transferred else R.string.transferring),
                    onBackPress = {
                        if (uiState.isCompleted) {
                            onEvent(TransferringEvent.Done)
                        } else {
                            onEvent(TransferringEvent.Disconnect)
                        }
                    }
                )
                HorizontalSpacer(false)
                // Unlike the portrait layout, the how-to action sits inside this let. Both are
                // shown only with an activation code, which is the same condition as in portrait.
                uiState.activationCode?.let { code ->
                    ActivationCodeWhileReceivingComposable(
                        modifier = Modifier.wrapContentWidth(),
                        code = code,
                        showcaseState = showcaseState,
                        onCopyCodeClick = { copyToClipboard(context, code) }
                    )
                    AppBarActionButton(action = AppBarAction(onClick = { onEvent(TransferringEvent.ShowHowTo) }))
                }
            }
            HorizontalSpacer()
            // The grid takes whatever width the button column leaves. Centring vertically keeps
            // the button level with the middle of the grid.
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShowData(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    gridState = gridState,
                    data = groupByHeader(mediaList),
                    windowCategory = windowCategory,
                    onLongClick = { item ->
                        scope.launch {
                            fileNavigator.openFile(item, previewImage, onEvent)
                        }
                    }
                )
                // The column wraps the button's width. The start padding separates it from the
                // grid.
                Column(modifier = Modifier.padding(start = AppTheme.dimens.paddingSmall)) {
                    if (uiState.isCompleted) {
                        PrimaryButton(
                            Modifier
                                .padding(horizontal = AppTheme.dimens.paddingMedium)
                                .widthIn(min = AppTheme.dimens.buttonMinWidth),
                            stringResource(R.string.done)
                        ) {
                            onEvent(TransferringEvent.Done)
                        }
                    } else {
                        PrimaryButton(
                            Modifier
                                .padding(horizontal = AppTheme.dimens.paddingMedium)
                                .widthIn(min = AppTheme.dimens.buttonMinWidth),
                            stringResource(R.string.disconnect)
                        ) {
                            onEvent(TransferringEvent.Disconnect)
                        }
                    }
                }
            }
        }
        if (uiState.isProgress) {
            IndeterminateProgressDialog()
        }
    }
}

/**
 * Rounded chip showing the activation code with a copy icon. It is registered as showcase target
 * index 0, with the how-to string as its description.
 */
@Composable
private fun ActivationCodeWhileReceivingComposable(
    modifier: Modifier = Modifier,
    code: String,
    showcaseState: ShowcaseState,
    onCopyCodeClick: () -> Unit
) {
    // Modifier order matters here. The clip comes before clickable, so the ripple follows the
    // rounded shape. The padding comes after it, so the padded area is clickable too.
    Row(
        modifier = modifier
            .height(50.dp)
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
            .clickable { onCopyCodeClick() }
            .showcaseTarget(
                showcaseState = showcaseState,
                index = 0,
                description = stringResource(R.string.share_remote_transfering_code_how_to)
            )
            .padding(horizontal = AppTheme.dimens.paddingMedium),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The code is shown in H6 semibold, with a grey caption under it.
        Column {
            ComposeText(TextModel(text = code, style = TextStyle.H6, fontWeight = FontWeightType.SEMI_BOLD))
            ComposeText(
                TextModel(
                    text = stringResource(R.string.code),
                    style = TextStyle.CAPTION,
                    fontWeight = FontWeightType.REGULAR,
                    color = R.color.color_gray
                )
            )
        }
        // The icon has no content description because the whole Row carries the copy action.
        Icon(
            painter = painterResource(IconsR.drawable.ic_copy),
            contentDescription = null,
            tint = colorResource(R.color.blue)
        )
    }
}
