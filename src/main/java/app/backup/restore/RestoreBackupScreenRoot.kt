/*
 * Drives the restore-backup screen from ShowBackupListViewModel. It collects the model's state
 * into the UI, hands the model's command flow to the full-screen ad handler, and starts a restore
 * once showBannerAd becomes true. It also forwards the model's navigation events to the navigate
 * and navigateUp callbacks. The content is an app bar above RestoreContactsScreen, wrapped with a
 * banner ad.
 */
package app.backup.restore

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.compose.text.FontWeightType
import app.compose.text.TextStyle
import app.resources3.StringResourceIds
import app.search.AppBar
import app.source.FullScreenAdDisplayer
import app.ui.components3.WindowSize
import app.ui.util.NavigationCommand
import adstate.HandleAdState
import ad.controller.ContentWithBannerAd
import com.zalrozo.beam.contactscleaner.ui.backuprestore.restore.ShowBackupListViewModel
import activity.ActivityHolder
import kotlinx.coroutines.flow.collectLatest

@Composable
internal fun RestoreBackupScreenRoot(
    windowSize: WindowSize,
    bannerData: BannerData,
    showBannerAd: Boolean? = null,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    model: ShowBackupListViewModel = hiltViewModel(),
    navigateUp: () -> Unit,
    navigate: (Any) -> Unit,
    ) {
    val activity = ActivityHolder.localActivity().current as Activity
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // updates pause while the screen is in the background.
    val state by model.state.collectAsStateWithLifecycle()

    model.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.CONTACTS,
        fullScreenAdRequest = (FullScreenAdDisplayer.AdType.INTERSTITIAL_AD),
    )
    // Keyed on showBannerAd, so this effect reruns only when that value changes. For example,
    // going from null to true calls restoreBackup once, while false or null never starts a
    // restore.
    LaunchedEffect(showBannerAd) {
        if (showBannerAd==true){
            model.restoreBackup()
        }

    }
    // The constant key starts this collector once per composition. collectLatest cancels the
    // handling of an event if a newer one arrives, and command types other than these two are
    // ignored.
    LaunchedEffect(true) {
        model.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.Navigate -> navigate.invoke(event.destination!!)
                is NavigationCommand.NavigateBack -> navigateUp()
                else -> Unit
            }
        }
    }

    ContentWithBannerAd(bannerData = bannerData) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
        AppBar(style = FontWeightType.BOLD, onBackPress = navigateUp, typeface = TextStyle.H5, windowCategory = windowSize.category, title = stringResource(
            StringResourceIds.restore_backup
        ))

        // The view model is passed as uiEvents, so user actions on the screen go straight to the
        // model.
        RestoreContactsScreen(uiState = state, windowCategory = windowSize.category, uiEvents = model)
        }
    }
}
