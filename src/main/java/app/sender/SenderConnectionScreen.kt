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
import app.ui.components3.WindowSize

/**
 * Hosts the sender connection flow: banner-wrapped intro showcase, full-screen ad handling,
 * navigation events and a success popup.
 */
@Composable
fun SenderConnectionScreen(
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    windowSize: WindowSize,
    permissionResultRecipient: PermissionResultRecipient,
    bannerData: BannerData,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: SenderConnectionViewModel = viewModel(),
    navigate: (String) -> Unit,
    navigateWithPop: (String) -> Unit
) {
    val configuration = LocalConfiguration.current
    // The cast throws if no Activity hosts this composition.
    val activity = LocalActivity.current as Activity
    val state = model.state.collectAsStateWithLifecycle()
    model.HandleLifecycle(lifecycleOwner.lifecycle)
    // Anything other than a Value holding true, including a cancelled request, reaches the model
    // as a denied permission.
    permissionResultRecipient.onNavResult { result ->
        model.onEvent(
            SenderConnectionUiEvents.PermissionResult(result is ResultState.Value && result.value)
        )
    }
    model.commandFlow.HandleAdState(
        fullScreenAdDisplayer,
        context = activity,
        adModule = AdModule.CLONE,
        adType = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )
    // Keyed on orientation, so initialize runs on first composition and again whenever orientation
    // changes while this composition survives.
    LaunchedEffect(configuration.orientation) {
        model.initialize()
    }
    // A constant key starts one collector for the screen's lifetime; collectLatest cancels a
    // still-running handler when a newer event arrives.
    LaunchedEffect(true) {
        model.events.collectLatest {
            SenderEventHandler(navigate, navigateWithPop, activity).invoke(it)
        }
    }

    ContentWithBannerAd(bannerData) {
        val uiState = state.value
        IntroShowcase(
            showIntroShowCase = uiState.showScreenIntro,
            onIntroShowCaseDismissed = { model.onEvent(SenderConnectionUiEvents.IntroDismissed) },
            showcaseState = uiState.showcaseState,
            introShowCaseContent = {
                with(IntroShowcaseContent(windowSize, model, state)) { showcaseContent() }
            }
        )
    }
    // Drawn after the banner content so the popup sits above it; it stays until the model clears
    // connectionSuccess after AnimationFinished.
    if (state.value.connectionSuccess) {
        AnimationViewPopup(
            windowSizeCategory = windowSize.category,
            animationRes = R.raw.success_check_animation,
            title = StringResourceIds.connection_successful,
            onAnimationFinished = { model.onEvent(SenderConnectionUiEvents.AnimationFinished) }
        )
    }

}
