/*
 * Composes the receiver connection screen by reading UI state from the view model and binding the
 * model to the current lifecycle. The model's command flow drives interstitial ads, and its
 * navigation events become navigation callbacks or activity calls. The view sits inside a
 * banner-ad container and an intro showcase wrapper, and both share one showcase state.
 */
package app.receiver

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.showcase.ShowcaseState
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalrozo.beam.clone.presentation.connection.receiver.ReceiverConnectionViewModel
import e.ActivityHolder
import kotlinx.coroutines.flow.collectLatest
import app.receiver.state.ReceiverConnectionEvent
import app.text.compose.IntroShowcase
import app.connection.receiver.ReceiverConnectionView
import app.ads2.AdModule
import app.common.lifecycle.HandleLifecycle
import app.source.FullScreenAdDisplayer
import app.ui.components3.WindowSize
import ad.controller.ContentWithBannerAd
import app.ui.util.NavigationCommand
import adstate.HandleAdState
import app.ads.banner.BannerData

@Composable
fun ReceiverConnectionScreen(
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    bannerData: BannerData,
    model: ReceiverConnectionViewModel = viewModel(),
    navigate: (Any) -> Unit,
    navigateWithPop: (Any) -> Unit,
){
    // The cast throws if the provided value is not an Activity.
    val activity = ActivityHolder.localActivity().current as Activity
    // State is collected only while the lifecycle is at least STARTED.
    val state by model.state.collectAsStateWithLifecycle()

    model.HandleLifecycle(lifecycle = LocalLifecycleOwner.current.lifecycle)

    model.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.CLONE,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // The constant key starts collection once when the screen enters composition, and
    // recomposition does not restart it. collectLatest cancels handling of a command when a newer
    // one arrives.
    LaunchedEffect(true){
        model.events.collectLatest { command ->
            when(command){
                is NavigationCommand.Navigate -> command.destination?.let(navigate)
                is NavigationCommand.NavigateWithPop -> command.destination?.let(navigateWithPop)
                is NavigationCommand.NavigateBack -> activity.finish()
                is NavigationCommand.LaunchIntent -> activity.startActivity(command.intent)
                else -> {}
            }
        }
    }

    // remember keeps one ShowcaseState across recompositions, so the wrapper and the view track
    // the same targets.
    val showcaseState = remember { ShowcaseState() }
    ContentWithBannerAd(bannerData = bannerData) {
        // The intro is shown only when its flag is set, nothing is loading and no dialog is
        // configured.
        IntroShowcase(
            showIntroShowcase = state.showIntro && !state.loading && state.dialogConfiguration == null,
            dismissShowcase = {model.handleTargetEvent(ReceiverConnectionEvent.DismissIntro)},
            showcaseState = showcaseState,
        ) {
            ReceiverConnectionView(
                showcaseState = showcaseState,
                windowCategory = windowSize.category,
                extendedCategory = windowSize.extendedCategory,
                deviceType = windowSize.deviceType,
                uiState = state,
                onEvent = model::handleTargetEvent
            )
        }
    }
}
