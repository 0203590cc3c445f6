/*
 * Shows the clone module's consent prompt inside a banner-ad layout and passes the user's choice
 * to the view model as a ConsentEvent. The view model answers through two flows. Its state flow
 * carries a loading flag that shows a progress dialog. Its event flow carries navigation commands,
 * which the screen turns into finishing the activity or calling one of the two navigate callbacks.
 * The system back gesture and the prompt's own back action both count as a decline.
 */
package consent.ui

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.collectLatest
import com.zalrozo.beam.clone.presentation.consent.ConsentViewModel
import ad.controller.ContentWithBannerAd
import app.dialog3.IndeterminateProgressDialog
import app.account.ModuleType
import prompt.ConsentInfo
import app.consent2.ConsentScreen as consentScreen
import app.ads.banner.BannerData
import app.resources3.StringResourceIds
import app.resources4.DrawableRes
import app.resources4.StringRes
import layout.WindowSize
import app.ui.util.NavigationCommand

@Composable
fun ConsentScreen(
    windowSize: WindowSize,
    bannerData: BannerData,
    navigateWithPop: (Any) -> Unit,
    navigate: (Any) -> Unit,
    viewModel: ConsentViewModel = hiltViewModel(),
) {

    val activity = LocalActivity.current as Activity
    val state by viewModel.state.collectAsStateWithLifecycle()

    // A constant key starts this collection once when the screen enters composition and does not
    // restart it on recomposition.
    LaunchedEffect(true) {
        viewModel.events.collectLatest { command ->
            when (command) {
                is NavigationCommand.NavigateBack -> activity.finish()
                is NavigationCommand.Navigate -> command.destination?.let(navigate)
                is NavigationCommand.NavigateWithPop -> command.destination?.let(navigateWithPop)
                else -> Unit
            }
        }
    }

    BackHandler {
        viewModel.onConsentEvent(ConsentEvent.Decline)
    }

    ContentWithBannerAd(
        bannerData = bannerData
    ) {
        consentScreen(
            moduleType = ModuleType.CLONE,
            windowSize = windowSize,
            uiState = ConsentInfo(
                title = stringResource(StringRes.clone_module),
                description = stringResource(StringResourceIds.clone_consent_description),
                icon = DrawableRes.clone_3d_icon
            ),
            onContinue = { viewModel.onConsentEvent(ConsentEvent.Accept) },
            onBackPress = { viewModel.onConsentEvent(ConsentEvent.Decline) }
        )
    }
    // The dialog is shown only while the view model's state reports loading.
    if (state.loading) {
        IndeterminateProgressDialog()
    }
}
