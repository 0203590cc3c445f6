/*
 * Composable root that wires the view model to the sync-account screen. It collects UI state in a
 * lifecycle-aware way and forwards navigation events from the view model to the navigate
 * callbacks. It renders the account list inside a banner ad container. It overlays a no-accounts
 * dialog or a progress dialog depending on state. Item clicks pass through a remembered throttler
 * before reaching the view model.
 */
package app.contacts3

import android.app.Activity
import ad.controller.ContentWithBannerAd
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.activity.ActivityHolder
import app.ads.banner.BannerData
import app.dialog3.IndeterminateProgressDialog
import app.search.showNoContactsFoundDialog as NoContactsFoundDialog
import app.ui.components3.WindowSize
import app.ui.util.ActionThrottler
import app.ui.util.NavigationCommand
import com.zalrozo.beam.contactscleaner.ui.manual_cleanup.sync_accounts.SyncAccountManualCleanupViewModel
import app.resources3.StringResourceIds

@Composable
fun SyncAccountScreenRoot(
    windowSize: WindowSize,
    bannerData: BannerData,
    viewModel: SyncAccountManualCleanupViewModel = hiltViewModel(),

    navigate: (Any) -> Unit,

    navigateUp: () -> Unit,
) {

    // The cast assumes the held current instance is an Activity; any other value throws
    // ClassCastException.
    val context = ActivityHolder.current as Activity

    val state by viewModel.state.collectAsStateWithLifecycle()

    // remember keeps one throttler across recompositions so its interval timing persists between
    // clicks.
    val throttler = remember {
        ActionThrottler()
    }

    // The constant key starts the collector once per composition lifetime; it is cancelled when
    // the composable leaves.
    LaunchedEffect(true) {
        viewModel.events.collect {
            // A Navigate with a null destination throws through !!, and other command types are
            // ignored.
            when (it) {
                is NavigationCommand.Navigate -> navigate(it.destination!!)
                is NavigationCommand.NavigateBack -> navigateUp()
                else -> Unit
            }
        }
    }

    ContentWithBannerAd(
        bannerData = bannerData,
    ) {
        SyncAccountScreen(
            windowSize = windowSize,
            items = viewModel.contactSources,
            activity = context,
            onBackClick = { navigateUp() },
            onItemClick = { item ->
                throttler.runIfIntervalElapsed {
                    viewModel.onContactSourceSelected(item)
                }
            },
        )
    }

    if (state.showNoContactsFoundDialog) {
        // Dismissing leaves the screen rather than only hiding the dialog.
        NoContactsFoundDialog(
            windowCategory = windowSize.category,
            title = stringResource(StringResourceIds.lb_no_account_found),
            description = stringResource(StringResourceIds.lb_you_havent_signed_in_to_any_accounts_Please_sign_in_first_to_sync_your_relevant_accounts),
            onDismiss = { navigateUp() }
        )
    }

    if (state.loading) {
        IndeterminateProgressDialog()
    }
}
