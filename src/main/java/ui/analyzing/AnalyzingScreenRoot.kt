/*
 * Hosts the contacts analysis screen. It reads progress and a description resource from the
 * analyzing view model's state, sends that view model's navigation events to the given callbacks
 * or finishes the activity, and starts the view model observing the shared fetcher. The screen is
 * drawn inside a banner ad wrapper.
 */
package ui.analyzing

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.banner.BannerData
import app.ui.util.NavigationCommand
import ad.controller.ContentWithBannerAd
import com.zalrozo.beam.contactscleaner.ui.analyzing.AnalyzingViewModel
import com.zalrozo.beam.contactscleaner.viewmodel.ContactsFetcherViewModel
import gj.AnalyzingScreen
import kotlinx.coroutines.flow.collectLatest
import window.WindowSize

@Composable
fun AnalyzingScreenRoot(
    windowSize: WindowSize,
    bannerData: BannerData,
    contactsFetcherViewModel: ContactsFetcherViewModel,
    analyzingViewModel: AnalyzingViewModel = hiltViewModel(),
    navigateUp: () -> Unit,
    navigate: (Any) -> Unit,
    navigateWithPop: (Any) -> Unit,
) {
    // The cast expects an Activity host, which both the back event and the screen's activity
    // argument use.
    val context = LocalActivity.current as Activity
    val uiState by analyzingViewModel.state.collectAsStateWithLifecycle()
    LaunchedEffect(true) {
        // Because of collectLatest, a new event cancels the handling of the previous one.
        analyzingViewModel.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.Navigate -> navigate(event.destination!!)
                is NavigationCommand.NavigateBack -> context.finish()
                is NavigationCommand.NavigateWithPop -> navigateWithPop(event.destination!!)
                else -> Unit
            }
        }
    }
    // This runs in its own effect so it does not queue behind the event collection.
    LaunchedEffect(true) {
        analyzingViewModel.observeFetcher(contactsFetcherViewModel)
    }
    ContentWithBannerAd(bannerData = bannerData) {
        // Back and cancel both go to navigateUp, whereas NavigateBack events finish the whole
        // activity.
        AnalyzingScreen(
            windowSize = windowSize,
            progress = uiState.progress,
            activity = context,
            descriptionRes = uiState.descriptionResId,
            onBackClick = navigateUp,
            onCancelClick = navigateUp,
        )
    }
}
