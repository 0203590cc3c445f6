package com.zalrozo.beam.clone.presentation.pending.install_application

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.collectLatest
import com.zalrozo.beam.clone.presentation.pending.install_application.InstallApplicationEvent.InstallRequest
import app.install.ApplicationUiState
import app.install.screens.InstallApplicationMobileLandscapeLayout
import app.install.screens.InstallApplicationTabletLandscapeScreen as installApplicationTabletLandscapeScreen
import app.install.screens.InstallApplicationTabletPortraitScreen as installApplicationTabletPortraitScreen
import app.receiver.state.AppInstallRequest
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.DefaultSpacer
import app.ui.components3.ExtendedWindowCategory
import components.WindowSize
import app.ui.components3.WindowType
import app.source.FullScreenAdDisplayer
import app.ads2.AdModule
import adstate.HandleAdState
import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import app.common.lifecycle.HandleLifecycle
import app.dialog3.ProgressDialog
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.ui.theme2.ThemeDimens
import androidx.compose.ui.graphics.Color
import app.ui.theme.ColorPalette
import app.components.data.ActionButton as actionButton
import app.transfer.wifiinfo.ShowLottieAnimation
import app.image.transform.loadImagePainterContent as loadImage
import app.ui.util.ActionThrottler
import app.ui.util.NavigationCommand as UiEffect
import cloneresources.R
import designsystem.R as DesignR

private const val INSTALL_LABEL_ID = "cl_ins_app_ad"

@Composable
private fun ApplicationItem(
    application: AppInstallRequest,
    windowType: WindowType,
    onSelect: (AppInstallRequest) -> Unit
) {
    // remember keeps one throttler per row across recompositions. A new instance on each
    // recomposition would reset the interval and let repeated taps through.
    val throttler = remember {
        ActionThrottler()
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(
                when (windowType) {
                    WindowType.Compact -> ThemeDimens.dimens.compactItemHeight
                    else -> ThemeDimens.dimens.itemHeight
                }
            )
            .background(Color(ColorPalette.getColorSurface().toULong()), RoundedCornerShape(dimensionResource(DesignR.dimen.dp_20)))
            .border(
                1.dp,
                Color(ColorPalette.getColorOutline().toULong()).copy(alpha = 0.16f),
                RoundedCornerShape(dimensionResource(DesignR.dimen.dp_20))
            )
            .padding(horizontal = ThemeDimens.dimens.horizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        composeText(
            TextModel(
                text = application.name,
                typeface = TextStyle.BODY_1,
                color = DesignR.color.black,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            ),
            modifier = Modifier.weight(1f),
        )
        DefaultSpacer()
        // Only NOT_INSTALLED rows accept input. INSTALLING and INSTALLED rows show an animation or
        // a check icon, so a row cannot be requested twice from here.
        when (application.status) {
            AppInstallRequest.InstallStatus.NOT_INSTALLED -> {
                actionButton(
                    text = stringResource(DesignR.string.install),
                    onClick = {
                        throttler.runIfIntervalElapsed {
                            // The callback passes the row's own request. The caller adds the list
                            // index to it.
                            onSelect(application)
                        }
                    },
                )
            }

            AppInstallRequest.InstallStatus.INSTALLING -> {
                ShowLottieAnimation(
                    modifier = Modifier.heightIn(max = ThemeDimens.dimens.iconSize),
                    idAnim = R.raw.installing_animation,
                )
            }

            AppInstallRequest.InstallStatus.INSTALLED -> {
                loadImage(
                    data = R.drawable.ic_check_app_installed,
                    modifier = Modifier.size(ThemeDimens.dimens.iconSize),
                )
            }
        }
    }
}


@Composable
fun InstallApplicationMobileLayout(
    uiState: ApplicationUiState,
    loading:Boolean,
    windowSize: WindowSize,
    onSelect: (InstallRequest) -> Unit,
) {
    val context = LocalContext.current

    ContentLayoutWithNavBar(
        modifier = Modifier.fillMaxSize(),
        title = stringResource(DesignR.string.install_applications),
        extendedCategory = windowSize.extendedCategory,
    ) {
        LazyColumn(
            contentPadding = PaddingValues(bottom = 100.dp),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
        ) {
            // The index is captured per row so the event identifies the position in
            // uiState.applications as well as the request itself.
            itemsIndexed(uiState.applications) { index, item ->
                ApplicationItem(
                    application = item,
                    windowType = windowSize.width,
                    onSelect = { application -> onSelect(InstallRequest(context, loading, application, index)) }
                )
            }
        }
    }

}


@Composable
fun InstallApplicationScreen(
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    viewModel: InstallApplicationVM = hiltViewModel(),
    bannerData: BannerData,
    navigateUp: () -> Unit,
    navigate: (Any) -> Unit,
) {

    val lifecycle = LocalLifecycleOwner.current.lifecycle

    HandleLifecycle(viewModel, lifecycle)

    // Collection pauses while the lifecycle is below STARTED, so state is not read while the
    // screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Back navigation is ignored while the screen is busy
    BackHandler {
        // System back is swallowed, not deferred, while isBusy is true. A later back press is
        // needed once the work finishes.
        if (!state.isBusy) navigateUp()
    }

    ContentWithBannerAd(
        bannerData = bannerData,
    ) {
        InstallApplicationScreenView(
            uiState = state,
            windowSize = windowSize,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            viewModel = viewModel,
            onBackPress = { if (!state.isBusy) navigateUp() },
            navigate = navigate
        )
    }

}

@Composable
fun InstallApplicationScreenView(
    uiState: ApplicationUiState,
    loading: Boolean = false,
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    viewModel: InstallApplicationVM,
    onBackPress: () -> Unit,
    navigate: (Any) -> Unit,
) {


    // LocalActivity.current is nullable. This cast throws if the view is composed outside an
    // Activity.
    val activity = LocalActivity.current as Activity


    viewModel.displayFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.CLONE,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.REWARDED_AD,
        tag = INSTALL_LABEL_ID
    )


    // The constant key starts one collector for as long as this view stays in composition.
    // collectLatest cancels handling of an effect when a newer one arrives. Effects other than
    // Navigate are ignored here.
    LaunchedEffect(true) {
        viewModel.events.collectLatest { effect ->
            if (effect is UiEffect.Navigate) {
                effect.destination?.let(navigate)
            }
        }
    }

    // Small and large categories share a layout for each orientation. Only the form factor and the
    // orientation pick the layout.
    when (windowSize.extendedCategory) {

        ExtendedWindowCategory.SM_PORTRAIT, ExtendedWindowCategory.LM_PORTRAIT -> {
            InstallApplicationMobileLayout(
                uiState = uiState,
                loading = loading,
                windowSize = windowSize,
                onSelect = viewModel::onEvent
            )
        }

        ExtendedWindowCategory.SM_LANDSCAPE, ExtendedWindowCategory.LM_LANDSCAPE -> {
            InstallApplicationMobileLandscapeLayout(
                uiState = uiState,
                enabled = loading,
                windowSize = windowSize,
                onEvent = viewModel::onEvent,
                onBackPress = onBackPress
            )
        }

        ExtendedWindowCategory.ST_PORTRAIT, ExtendedWindowCategory.LT_PORTRAIT -> {
            installApplicationTabletPortraitScreen(
                uiState = uiState,
                showDetails = loading,
                onEvent = viewModel::onEvent,
                onBackPress = onBackPress
            )
        }

        ExtendedWindowCategory.ST_LANDSCAPE, ExtendedWindowCategory.LT_LANDSCAPE -> {
            installApplicationTabletLandscapeScreen(
                uiState = uiState,
                enabled = loading,
                onEvent = viewModel::onEvent,
                onBackPress = onBackPress
            )
        }
    }


    // The dialog is composed in addition to the chosen layout, not instead of it.
    if (uiState.loading) {
        ProgressDialog()
    }
}
