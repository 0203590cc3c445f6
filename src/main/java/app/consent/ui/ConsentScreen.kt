/*
 * Shows the share-module consent screen inside a banner-ad layout and turns the view model's
 * navigation events into NavController or Activity actions. Continue, the in-screen back press and
 * system back each send a consent event to the view model, which answers through its events flow.
 * While the view model state reports loading, a progress dialog is drawn over the content.
 */
package app.consent.ui

import ad.controller.ContentWithBannerAd
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.account.ModuleType
import app.ads.banner.BannerData
import app.consent2.ConsentUiState
import app.consent2.ConsentScreen as consentScreen
import app.dialog3.IndeterminateProgressDialog
import app.resources3.StringResourceIds
import app.resources4.DrawableRes
import app.resources4.StringRes
import app.ui.components3.WindowSize
import app.ui.util.NavigationCommand
import com.zalrozo.beam.share.presentation.consent.ConsentViewModel
import kotlinx.coroutines.flow.collectLatest
import share.navigation.ShareRoute

@Composable
fun ConsentScreen(
    windowSize: WindowSize,
    navController: NavController,
    bannerData: BannerData,
    viewModel: ConsentViewModel = hiltViewModel(),
) {
    val state = viewModel.state.collectAsStateWithLifecycle()
    val activity = LocalActivity.current as Activity

    // Keyed on a constant, so the collector starts once when the screen enters composition and is
    // not restarted on recomposition; collectLatest cancels handling of an older event when a
    // newer one arrives.
    LaunchedEffect(true) {
        viewModel.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.Navigate -> {
                    // For the Home route the current back-stack entry is popped first, so the
                    // consent entry is gone once Home is shown.
                    if (event.destination is ShareRoute.Home) {
                        navController.popBackStack()
                    }
                    // The destination is nullable here; a Navigate command without one throws at
                    // this assertion.
                    navController.navigate(event.destination!!)
                    // Sent only after navigation, so the view model learns of the dismissal once
                    // the new destination is requested.
                    viewModel.onConsentEvent(ConsentEvent.ConsentDismissed)
                }

                is NavigationCommand.NavigateBack -> activity.finish()

                else -> Unit
            }
        }
    }

    // System back sends ConsentAccepted, the same event as the in-screen back press.
    BackHandler {
        viewModel.onConsentEvent(ConsentEvent.ConsentAccepted)
    }

    ContentWithBannerAd(
        bannerData = bannerData,
        content = {
            consentScreen(
                moduleType = ModuleType.SHARE,
                windowSize = windowSize,
                uiState = ConsentUiState(
                    title = stringResource(StringRes.share_module),
                    description = stringResource(StringResourceIds.beam_consent_description),
                    maxWidthForDescription = 420.dp,
                    icon = DrawableRes.share_3d,
                ),
                onContinue = {
                    viewModel.onConsentEvent(ConsentEvent.ConsentConfirmed)
                },
                onBackPress = {
                    viewModel.onConsentEvent(ConsentEvent.ConsentAccepted)
                },
            )
        },
    )

    // Drawn after the content, so the dialog sits on top of it whenever the loading flag is true.
    if (state.value.loading) {
        IndeterminateProgressDialog()
    }
}
