/*
 * Shows the storage-module consent screen inside a banner-ad container and connects it to
 * ConsentScreenViewModel. Continue clicks, back presses, true navigation results and resume events
 * all reach the model as ConsentAction values. The model's event flow drives navigation, and its
 * state flow controls a progress dialog. A lifecycle observer is added in a DisposableEffect and
 * removed again through LifecycleObserverDisposable when the effect is disposed.
 */
package com.zalrozo.beam.melnolia.presentation.consent

import app.account.ModuleType
import ad.controller.ContentWithBannerAd
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.banner.BannerData
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import app.destinations.HomeScreenDestination
import app.dialog3.IndeterminateProgressDialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.ui.util.NavigationCommand
import app.resources4.DrawableRes
import app.resources4.StringRes
import app.consent2.ConsentUiState
import app.consent2.ConsentScreen as consentScreen
import app.source.BannerAdDisplayer
import consent.ConsentUiState as ConsentScreenState
import app.resources3.StringResourceIds
import window.WindowSize

@Composable
fun ConsentScreen(
    windowSize: WindowSize,
    navigator: DestinationsNavigator,
    model: ConsentScreenViewModel = hiltViewModel(),
    resultRecipient: ResultRecipient<*, Boolean>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    adEvents: Flow<Any>,
    bannerData: BannerData,
    bannerAdDisplayer: BannerAdDisplayer,
) {
    // Requires the hosting context to be an Activity, otherwise this cast throws; the activity is
    // needed to finish it on NavigateBack.
    val activity = LocalContext.current as Activity
    val adResult = model.state.collectAsStateWithLifecycle()
    // Starts as false, so the banner stays hidden until the displayer emits.
    val showBannerAd = bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(false)

    // A constant key starts collection once when the screen enters composition, and recomposition
    // does not restart it; collectLatest cancels handling of an event when a newer one arrives.
    LaunchedEffect(true) {
        model.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.Navigate -> {
                    // Any destination that is not a Direction makes this cast throw.
                    val destination = event.destination as com.ramcosta.composedestinations.spec.Direction
                    // For the home destination, the current entry is popped first so the consent
                    // screen is not left below home on the back stack.
                    if (destination.route.startsWith(HomeScreenDestination.baseRoute)) {
                        navigator.navigateUp()
                    }
                    navigator.navigate(destination)
                    model.onEvent(ConsentAction.ResetReplayCache.INSTANCE)
                }
                is NavigationCommand.NavigateBack -> {
                    // Going back closes the whole activity instead of popping the navigation
                    // stack.
                    activity.finish()
                }
                else -> {}
            }
        }
    }

    // Event Listeners
    resultRecipient.onNavResult {
        // Only a delivered true value retries continue; see handleNavResult.
        handleNavResult(model, it)
    }

    // Keyed on the owner: if a different owner is passed, the old observer is removed and a new
    // one is registered.
    DisposableEffect(lifecycleOwner) {
        observeLifecycle(lifecycleOwner, model, this)
    }

    BackHandler {
        onCloseClick(model)
    }

    // Content shown by the consent screen
    val uiState = ConsentUiState(
        title = stringResource(StringRes.storage_module),
        description = stringResource(StringResourceIds.lb_consent_description),
        icon = DrawableRes.storage_3d,
        maxWidthForDescription = 630.dp,
    )

    // The banner is shown only when both flags are true, for example visibility true and
    // bannerData.showBannerAd false gives a hidden banner.
    ContentWithBannerAd(
        bannerData = bannerData.copy(showBannerAd = isBannerShown(showBannerAd) && bannerData.showBannerAd),
    ) {
        consentScreen(
            moduleType = ModuleType.STORAGE,
            uiState = uiState,
            windowSize = windowSize,
            onContinue = { model.onEvent(ConsentAction.OnContinueClick.INSTANCE) },
            onBackPress = { model.onEvent(ConsentAction.OnBackPress.INSTANCE) }
        )
    }

    // Show a progress dialog while loading
    if (getAdResult(adResult).loading) {
        // Stays visible for as long as the model's state reports loading.
        IndeterminateProgressDialog()
    }

}

fun getAdResult(
    adResult: State<ConsentScreenState>,
): ConsentScreenState {
    // Reading value during composition makes the caller recompose when the state changes.
    return adResult.value
}

fun isBannerShown(
    showBannerAd: State<Boolean>,
): Boolean {
    return showBannerAd.value
}

/**
 * Handles the system back press.
 * Triggers the OnBackPress event.
 */
private fun onCloseClick(model: ConsentScreenViewModel) {
    model.onEvent(ConsentAction.OnBackPress.INSTANCE)
}

/**
 * Triggers the continue action again when the returned result is true.
 */
private fun handleNavResult(
    model: ConsentScreenViewModel,
    navResult: NavResult<Boolean>,
) {
    // Canceled results and false values are ignored.
    if (navResult is NavResult.Value && navResult.value) {
        model.onEvent(ConsentAction.OnContinueClick.INSTANCE)
    }
}

/**
 * Observes the lifecycle events of the provided LifecycleOwner and forwards
 * resume events to the view model.
 *
 * @return A [DisposableEffectResult] that removes the observer when disposed.
 */
private fun observeLifecycle(
    lifecycleOwner: LifecycleOwner,
    model: ConsentScreenViewModel,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    val observer = LifecycleEventObserver { source, event ->
        onLifecycleEvent(model, source, event)
    }
    // A lifecycle replays events up to its current state when an observer is added, so an
    // already-resumed screen sends OnResume right away.
    lifecycleOwner.lifecycle.addObserver(observer)
    // Compose calls dispose on this result when the effect leaves composition or its key changes,
    // which unregisters the observer.
    return LifecycleObserverDisposable(lifecycleOwner, observer)
}

/**
 * Sends the OnResume action when the lifecycle reaches ON_RESUME.
 */
private fun onLifecycleEvent(
    model: ConsentScreenViewModel,
    lifecycleOwner: LifecycleOwner,
    event: Lifecycle.Event,
) {
    // All other lifecycle events are dropped.
    if (event == Lifecycle.Event.ON_RESUME) {
        model.onEvent(ConsentAction.OnResume.INSTANCE)
    }
}
