/*
 * Shows the contacts-cleaner consent screen: ConsentViewModel supplies the title, description,
 * icon and loading flag, and a shared consent layout inside a banner-ad container draws them. The
 * continue button, the back button, the system back gesture and an isResumed value of true all go
 * to model.onEvent. The model answers on two streams. HandleAdState uses commandFlow to show
 * interstitial ads, and the events collector turns navigation commands into the navigate callback
 * or into finishing the activity.
 */
package com.zalrozo.beam.contactscleaner.ui.consent

import app.ads2.AdModule
import adstate.HandleAdState
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import consentui.ConsentContentState
import app.dialog3.IndeterminateProgressDialog
import app.consent2.ConsentScreen as consentScreen
import app.source.FullScreenAdDisplayer
import kotlinx.coroutines.flow.collectLatest
import app.common.lifecycle.HandleLifecycle
import app.account.ModuleType
import app.ui.util.NavigationCommand
import window.WindowSize

@Composable
fun ConsentScreen(
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    model: ConsentViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    bannerData: BannerData,
    isResumed: Boolean? = null,
    navigate: (Any) -> Unit,
) {
    model.HandleLifecycle(lifecycleOwner.lifecycle)
    // Assumes the screen is hosted in an Activity; the cast throws if LocalActivity is null.
    val activity = LocalActivity.current as Activity

    val uiState by model.state.collectAsStateWithLifecycle()

    // Keyed on isResumed, so it re-runs only when that value changes; a change to true acts like a
    // continue tap, while null or false does nothing.
    LaunchedEffect(isResumed) {
        if (isResumed == true) {
            model.onEvent(ConsentAction.OnContinueClick.INSTANCE)
        }
    }

    model.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        adModule = AdModule.CONTACTS,
        activity = activity,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
    )

    // The constant key starts one collector for as long as this call stays composed; collectLatest
    // cancels handling of an earlier event when a newer one arrives.
    LaunchedEffect(true) {
        model.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.Navigate -> {
                    // A Navigate command with a null destination throws here.
                    navigate(event.destination!!)
                    // After each navigation the model is asked to clear its replayed command, so a
                    // restarted collector does not repeat it.
                    model.onEvent(ConsentAction.ResetReplayCache.INSTANCE)
                }

                NavigationCommand.NavigateBack -> {
                    // Back ends the whole activity instead of popping a destination.
                    activity.finish()
                }

                else -> Unit
            }
        }
    }

    // System back follows the same route as the on-screen back button, so it also finishes the
    // activity.
    BackHandler {
        model.onEvent(ConsentAction.OnBackPress.INSTANCE)
    }

    ContentWithBannerAd(bannerData = bannerData) {
        consentScreen(
            moduleType = ModuleType.CONTACT_CLEANER,
            windowSize = windowSize,
            uiState = ConsentContentState(
                title = uiState.title,
                description = uiState.description,
                icon = uiState.icon,
            ),
            onContinue = {
                model.onEvent(ConsentAction.OnContinueClick.INSTANCE)
            },
            onBackPress = {
                model.onEvent(ConsentAction.OnBackPress.INSTANCE)
            })
    }

    // While isLoading is true, the progress dialog is drawn over the content and banner.
    if (uiState.isLoading) {
        IndeterminateProgressDialog()
    }
}
