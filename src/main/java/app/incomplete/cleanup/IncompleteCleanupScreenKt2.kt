/*
 * Shows the incomplete-contacts cleanup screen inside a banner-ad wrapper, fed by the view model's
 * state. A one-time effect forwards the view model's navigation events to the caller's callbacks.
 * Item taps pass through a remembered throttler before reaching the view model.
 */
package app.incomplete.cleanup

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import app.ads.banner.BannerData
import app.cleanup.option.ContactItem
import app.ui.util.ActionThrottler
import app.ui.util.NavigationCommand
import com.zalrozo.beam.contactscleaner.ui.remove_incomplete.selection.RemoveIncompleteViewModel
import ad.controller.ContentWithBannerAd
import window.WindowSize

@Composable
fun IncompleteCleanupScreenRoot(
    windowSize: WindowSize,
    bannerData: BannerData,
    model: RemoveIncompleteViewModel = hiltViewModel(),
    navigate: (Any) -> Unit,
    navigateUp: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // screen.
    val state by model.state.collectAsStateWithLifecycle()
    // The cast throws if the composition has no hosting Activity.
    val activity = LocalActivity.current as Activity
    val throttler = remember { ActionThrottler() }

    // A constant key starts this collector once per entry into composition, so recomposition does
    // not restart it.
    LaunchedEffect(true) {
        model.events.collect {
            if (it is NavigationCommand.Navigate) {
                // A Navigate event with a null destination is ignored.
                it.destination?.let(navigate)
            } else if (it is NavigationCommand.NavigateBack) {
                navigateUp()
            }
        }
    }

    ContentWithBannerAd(
        bannerData = bannerData,
        content = {
            IncompleteCleanupScreen(
                items = state.items,
                windowCategory = windowSize.category,
                extendedCategory = windowSize.extendedCategory,
                activity = activity,
                onBackClick = remember(model) { { model.emitNoEffect() } },
                onClick = remember(throttler, model) {
                    { cleanUpItem: ContactItem ->
                        throttler.runIfIntervalElapsed {
                            // This call runs only inside the throttler's block, so the throttler
                            // decides whether a tap reaches the view model.
                            model.onItemClicked(cleanUpItem)
                        }
                    }
                }
            )
        }
    )
}
