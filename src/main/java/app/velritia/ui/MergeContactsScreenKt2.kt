/*
 * Root composable of the merge-contacts screen: gets its view model from Hilt, draws the model's
 * state inside a banner-ad layout, and forwards the model's navigation events to the caller's
 * callbacks.
 */
package app.velritia.ui

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.banner.BannerData
import app.ui.util.ActionThrottler
import ad.controller.ContentWithBannerAd
import com.zalrozo.beam.contactscleaner.ui.merge_contacts.selection.MergeContactsViewModel
import window.WindowSize

@Composable
fun MergeContactsScreenRoot(
    windowSize: WindowSize,
    bannerData: BannerData,
    model: MergeContactsViewModel = hiltViewModel(),
    navigate: (Any) -> Unit,
    navigateUp: () -> Unit
) {
    val activity = LocalActivity.current as Activity
    val state by model.state.collectAsStateWithLifecycle()
    // remember keeps one throttler across recompositions, so its timing carries over from click to
    // click instead of restarting.
    val throttler = remember {
        ActionThrottler()
    }

    // The constant key makes the collection start once when the screen enters composition and stop
    // when it leaves.
    LaunchedEffect(true) {
        model.events.collect(MergeContactsFlowCollector(navigate, navigateUp))
    }

    ContentWithBannerAd(bannerData = bannerData) {
        // Item clicks go through the throttler before reaching the model, while back clicks go
        // straight to navigateBack.
        MergeContactsScreen(
            state.items, windowSize.category, windowSize.extendedCategory,
            activity = activity,
            onBackClick = model::navigateBack,
            onClick = { throttler.runIfIntervalElapsed { model.onItemClicked(it) } }
        )
    }
}
