/*
 * Connects the manual cleanup screen to its view model. State comes in as a lifecycle-aware flow,
 * navigation events are passed on to the caller's lambdas, and the screen is drawn inside a
 * banner-ad wrapper and an intro showcase. User actions go back to the view model as method calls.
 */
package app.cleanup.ui

import activity.ActivityHolder
import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import app.text.compose.IntroShowcase
import app.ui.util.ActionThrottler
import app.ui.util.NavigationCommand
import com.zalrozo.beam.contactscleaner.ui.manual_cleanup.selection.ManualCleanupViewModel
import window.WindowSize

@Composable
fun ManualCleanupScreenRoot(
    windowSize: WindowSize,
    bannerData: BannerData,
    viewModel: ManualCleanupViewModel = hiltViewModel<ManualCleanupViewModel>(),
    navigate: (Any) -> Unit,
    navigateUp: () -> Unit
) {
    // The cast throws if the composition local does not hold an Activity.
    val activity = ActivityHolder.localActivity.current as Activity
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    // remember keeps one throttler across recompositions, so its timing state survives redraws.
    val actionThrottler = remember { ActionThrottler() }
    // A constant key starts this effect once on entering composition and cancels it on leaving; a
    // Navigate command with a null destination throws at the !!, and other command types are
    // ignored.
    LaunchedEffect(true) {
        viewModel.events.collect { command ->
            when (command) {
                is NavigationCommand.Navigate -> navigate(command.destination!!)
                is NavigationCommand.NavigateBack -> navigateUp()
                else -> Unit
            }
        }
    }
    ContentWithBannerAd(bannerData = bannerData) {
        IntroShowcase(
            showIntroShowcase = uiState.value.showScreenIntro,
            dismissShowcase = { viewModel.onIntroDismissed()},
            showcaseState = uiState.value.showcaseState
        ) {
            // The wrapper and the screen read the same showcaseState, and back clicks call
            // onNoAction rather than navigateUp, so leaving the screen has to come through the
            // event flow above.
            ManualCleanupScreen(
                showcaseState = uiState.value.showcaseState,
                items = uiState.value.cleanupItems,
                windowCategory = windowSize.category,
                extendedCategory = windowSize.extendedCategory,
                activity = activity,
                onBackClick = { viewModel.onNoAction() },
                onClick = { cleanUpItems ->
                    actionThrottler.runIfIntervalElapsed {
                        viewModel.onCleanUpItemClicked(cleanUpItems = cleanUpItems)
                    }
                },
                showIntro = { viewModel.showLoading() })
        }
    }
}
