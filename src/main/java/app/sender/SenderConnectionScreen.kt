package app.sender

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.common.lifecycle.HandleLifecycle
import app.navigation.result.PermissionResultRecipient
import app.navigation.result.ResultState
import app.receiver.state.SenderConnectionUiEvents
import app.source.FullScreenAdDisplayer
import app.text.compose.IntroShowcase
import app.transfer.wifiinfo.AnimationViewPopup
import ad.controller.ContentWithBannerAd
import adstate.HandleAdState
import com.zalrozo.beam.clone.R
import com.zalrozo.beam.clone.presentation.connection.sender.SenderConnectionViewModel
import kotlinx.coroutines.flow.collectLatest
import app.resources3.StringResourceIds
import window.WindowSize

/**
 * Hosts the sender connection flow: banner-wrapped intro showcase, full-screen ad handling,
 * navigation events and a success popup.
 */
@Composable
internal fun SenderConnectionScreen(
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    windowSize: WindowSize,
    permissionResultRecipient: PermissionResultRecipient,
    bannerData: BannerData,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: SenderConnectionViewModel = viewModel(),
    navigate: (Any) -> Unit,
    navigateWithPop: (Any) -> Unit
) {
    val configuration = LocalConfiguration.current
    // The cast throws if no Activity hosts this composition.
    val activity = LocalActivity.current as Activity
    val state = model.state.collectAsStateWithLifecycle()
    HandleLifecycle(model, lifecycleOwner.lifecycle)
    // Only a Value holding true tells the model the permission was granted; a denial or a
    // cancelled request leaves it as it was.
    permissionResultRecipient.onNavResult { result ->
        if (result is ResultState.Value && result.value) {
            model.onSourceEvent(SenderConnectionUiEvents.CameraPermissionGranted)
        }
    }
    model.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.CLONE,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )
    // Keyed on orientation, so the scanner's description is set on first composition and again
    // whenever orientation changes while this composition survives.
    LaunchedEffect(configuration.orientation) {
        model.restoreQrScannerDescription()
    }
    // A constant key starts one collector for the screen's lifetime; collectLatest cancels a
    // still-running handler when a newer event arrives.
    LaunchedEffect(true) {
        model.events.collectLatest {
            SenderEventHandler(navigate, navigateWithPop, activity).invoke(it)
        }
    }

    ContentWithBannerAd(bannerData = bannerData) {
        val uiState = state.value
        IntroShowcase(
            showIntroShowcase = uiState.showScreenIntro,
            dismissShowcase = { model.onSourceEvent(SenderConnectionUiEvents.ScreenIntroSeen) },
            showcaseState = uiState.showcaseState,
            content = {
                with(IntroShowcaseContent(windowSize, model, state)) { showcaseContent() }
            }
        )
    }
    // Drawn after the banner content so the popup sits above it; once it is dismissed the
    // connection counts as established and the model moves on to the data choice.
    if (state.value.connectionSuccess) {
        AnimationViewPopup(
            windowCategory = windowSize.category,
            idAnim = R.raw.success_check_animation,
            textCard = StringResourceIds.connection_successful,
            onDismiss = { model.onSourceEvent(SenderConnectionUiEvents.ConnectionEstablished) }
        )
    }

}
