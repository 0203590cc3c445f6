/*
 * Shows a battery-optimizer consent prompt inside a banner-ad layout and routes the user's choices
 * to the view model as consent events. Navigation commands from the view model's event flow move
 * to another route or finish the activity. A Boolean result from a returning screen can also
 * trigger a decline event. A progress dialog covers the screen while the view model's state
 * reports loading.
 */
package com.zalrozo.battery.optimizer.ui.consent

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.banner.BannerData
import app.common.lifecycle.HandleLifecycle
import app.consent2.ConsentUiState
import app.dialog3.IndeterminateProgressDialog
import app.consent2.ConsentScreen as consentScreen
import com.ramcosta.composedestinations.spec.Direction
import app.navigation.result.ResultState as NavResult
import app.navigation.result.Params
import app.navigation.scope.NavScope
import app.R.drawable as Drawables
import app.resources4.StringRes
import app.resources3.StringResourceIds
import app.source.BannerAdDisplayer
import app.ui.util.NavigationCommand
import app.ui.window.WindowSize
import ad.controller.ContentWithBannerAd
import destinations.BatteryStatusDestination
import kotlinx.coroutines.flow.collectLatest

@Composable
fun BatteryConsent(
    vm: ConsentVM = hiltViewModel(),
    windowSize: WindowSize,
    navigator: NavScope,
    bannerData: BannerData,
    resultRecipient: Params<Boolean>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    bannerAdDisplayer: BannerAdDisplayer,
) {
    HandleLifecycle(vm, lifecycleOwner.lifecycle)
    // The cast throws if the composition is not hosted directly by an Activity; the Activity is
    // needed to call finish on a back command.
    val context = LocalContext.current as Activity
    val consentViewState = vm.state.collectAsStateWithLifecycle()
    // Starting at false keeps the banner hidden until the displayer emits its first visibility
    // value.
    val showBannerAd = bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(initialValue = false)
    // Remembered without keys, so it keeps the first view model's reference
    val onEvent = remember { vm::onEvent }
    // Only a Value result whose payload is true sends ConsentDeclined; false and every other
    // result type are ignored, and a non-Boolean payload would throw at the cast.
    resultRecipient.onNavResult {
        when (it) {
            is NavResult.Value<*> -> {
                val action = it.value
                if (action as Boolean) {
                    vm.onEvent(ConsentEvent.ConsentDeclined.INSTANCE)
                }
            }

            else -> {}
        }
    }
    // The constant key starts one collector when the screen enters composition and keeps it across
    // recompositions; collectLatest cancels handling of a command when a newer one arrives.
    LaunchedEffect(true) {
        vm.eventFlow.collectLatest { command ->
            when (command) {
                is NavigationCommand.Navigate -> {
                    // A BatteryStatusDestination command first calls navigateUp, then navigates to
                    // the new route.
                    if (command.destination is BatteryStatusDestination) {
                        navigator.navigateUp()
                    }
                    navigator.navigate((command.destination as Direction).route)
                }

                is NavigationCommand.NavigateBack -> {
                    context.finish()
                }

                else -> {}
            }
        }
    }
    // System back sends ConsentAccepted, the same event as the screen's own back press.
    BackHandler { vm.onEvent(ConsentEvent.ConsentAccepted.INSTANCE) }
    // The banner shows only when both the displayer's flow and the incoming banner data allow it.
    ContentWithBannerAd(
        bannerData = bannerData.copy(
            showBannerAd = showBannerAd.value && bannerData.showBannerAd
        )
    ) {
        consentScreen(
            windowSize = windowSize,
            uiState = ConsentUiState(
                title = stringResource(id = StringRes.battery_module),
                description = stringResource(id = StringResourceIds.battery_optimizer_text),
                icon = Drawables.battery_3d
            ),
            onContinue = { onEvent(ConsentEvent.ConsentDeclined.INSTANCE) },
            onBackPress = { vm.onEvent(ConsentEvent.ConsentAccepted.INSTANCE) },
        )
    }
    if (consentViewState.value.loading) {
        IndeterminateProgressDialog()
    }
}
