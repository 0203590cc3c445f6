/*
 * Hosts the backup-and-restore menu screen. It gets its view model (from Hilt by default), reads
 * the model's state with lifecycle awareness, and lets the model's command flow trigger
 * interstitial ads for the contacts module. It also forwards the model's navigation events to the
 * caller's callbacks. The screen is drawn inside a banner-ad wrapper and receives the model as its
 * event handler.
 */
package app.backup.menu

import ad.controller.ContentWithBannerAd
import adstate.HandleAdState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import app.ui.util.NavigationCommand
import com.zalrozo.beam.contactscleaner.ui.backuprestore.backupmenu.BackupAndRestoreViewModel
import androidx.activity.compose.LocalActivity
import kotlinx.coroutines.flow.collectLatest
import window.WindowSize
import android.app.Activity

@Composable
fun BackupAndRestoreContactsScreenRoot(
    windowSize: WindowSize,
    bannerData: BannerData,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    model: BackupAndRestoreViewModel = hiltViewModel(),
    navigate: (Any) -> Unit,
    navigateUp: () -> Unit,
) {
    // LocalActivity can be null, so this cast throws if the composable is not hosted by an
    // Activity.
    val context = LocalActivity.current as Activity

    val state = model.state.collectAsStateWithLifecycle()
    model.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = context,
        adModule = AdModule.CONTACTS,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // Collect UI Events
    LaunchedEffect(true) {
        // Keyed on a constant, this collection starts once when the screen enters composition and
        // stops when it leaves; collectLatest cancels a handler still running when a newer event
        // arrives, and other command types are ignored.
        model.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.Navigate -> navigate(event.destination!!)
                is NavigationCommand.NavigateBack -> navigateUp()
                else -> Unit
            }
        }
    }

    ContentWithBannerAd(
        bannerData = bannerData
    ) {
        // Back presses go through the view model rather than straight to navigateUp.
        BackupAndRestoreScreen(
            uiState = state.value,
            uiEvent = model,
            activity = context,
            windowCategory = windowSize.category,
            extendedCategory = windowSize.extendedCategory,
            onBackPress = model::navigateBack
        )
    }
}
