/*
 * Composes the receiver connection screen from the Hilt-provided view model's state. It binds the
 * view model to the lifecycle and passes its command flow to the interstitial ad handler.
 * Navigation commands from the view model become NavController or activity calls. The content sits
 * under a banner ad, inside an intro showcase that appears only when no loading or dialog is on
 * screen.
 */
package app.connection.ui

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.showcase.ShowcaseState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.common.lifecycle.HandleLifecycle
import app.connection.receiver.ReceiverConnectionView
import app.receiver.state.ReceiverConnectionEvent
import app.source.FullScreenAdDisplayer
import app.text.compose.IntroShowcase
import app.ui.util.NavigationCommand
import adstate.HandleAdState
import ad.controller.ContentWithBannerAd
import com.zalrozo.beam.share.presentation.connection.receiver.ReceiverConnectionViewModel
import kotlinx.coroutines.flow.collectLatest
import window.WindowSize

@Composable
fun ReceiverConnectionScreen(
    navController: NavController,
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    model: ReceiverConnectionViewModel = hiltViewModel(),
    bannerData: BannerData,
) {
    // The cast fails if the composition has no hosting activity. The activity is needed both for
    // ads and for launching intents.
    val activity = LocalActivity.current as Activity
    // Collection pauses while the lifecycle is below started, and each new state value recomposes
    // the screen.
    val state by model.state.collectAsStateWithLifecycle()
    val lc = LocalLifecycleOwner.current.lifecycle

    model.HandleLifecycle(lc)

    model.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.SHARE,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // A constant key starts this collector once when the screen enters composition and keeps it
    // across recompositions. It is cancelled when the screen leaves.
    LaunchedEffect(true) {
        // collectLatest cancels handling of a command if a newer one arrives. Commands other than
        // the four matched navigation types fall to the else branch and are ignored.
        model.events.collectLatest { command ->
            when (command) {
                is NavigationCommand.Navigate -> {
                    // The destination must be non-null; a null here throws.
                    navController.navigate(command.destination!!)
                }

                is NavigationCommand.NavigateBack -> {
                    navController.navigateUp()
                }

                is NavigationCommand.LaunchIntent -> {
                    activity.startActivity(command.intent)
                }

                is NavigationCommand.NavigateWithPop -> {
                    // Popping first makes the new destination replace the current back-stack entry
                    // instead of stacking on top of it.
                    navController.popBackStack()
                    navController.navigate(command.destination!!)
                }

                else -> Unit
            }
        }
    }

    ContentWithBannerAd(
        bannerData = bannerData
    ) {
        // This is remembered so the same showcase state survives recomposition. It is shared with
        // ReceiverConnectionView below, which receives it as showcaseState.
        val intro = remember { ShowcaseState() }
        // The intro shows only while the state asks for it, loading has finished and no dialog is
        // set. For example, an open error dialog hides it until the dialog configuration is
        // cleared.
        val showIntro =
            state.showIntro && !state.loading
                    && state.dialogConfiguration == null

        // Dismissing the showcase sends DismissIntro through the same handler the view uses for
        // its own events.
        IntroShowcase(
            showIntroShowcase = showIntro,
            dismissShowcase = { model.handleTargetEvent(ReceiverConnectionEvent.DismissIntro) },
            showcaseState = intro
        ) {

            ReceiverConnectionView(
                showcaseState = intro,
                windowCategory = windowSize.category,
                extendedCategory = windowSize.extendedCategory,
                uiState = state,
                onEvent = model::handleTargetEvent
            )
        }
    }
}
