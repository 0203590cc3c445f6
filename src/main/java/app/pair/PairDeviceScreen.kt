/*
 * Shows the sender pairing screen inside an intro showcase overlay, driven by
 * PairDeviceViewModel's state flow. The permission result returned through navigation, the
 * showcase dismissal and the screen's own callbacks all reach the model through
 * onActivationCodeChanged as SenderConnectionUiEvents. A one-shot effect collects the model's
 * DialogResult events and turns them into navigation.
 */
package app.pair

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.scope.NavScope
import app.navigation.result.Params
import app.navigation.result.ResultState as RecipientResult
import app.nav.common.DialogResult
import app.nav.common.navigateToDestination
import app.text.compose.IntroShowcase
import app.ui.components3.WindowSize
import com.zalrozo.backup.restore.ui.ui.desktop.pair.PairDeviceViewModel
import app.receiver.state.SenderConnectionUiEvents
import kotlinx.coroutines.flow.FlowCollector
import sender.ui2.SenderConnectionView as SenderConnectionScreen
import kotlinx.coroutines.flow.filterIsInstance

@Composable
fun PairDeviceScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    permissionResultRecipient: Params<Boolean>,
    model: PairDeviceViewModel = hiltViewModel(),
) {
    // Collection stops while the lifecycle is below started, so state updates recompose only a
    // visible screen.
    val state = model.state.collectAsStateWithLifecycle()

    // Only an explicit positive result counts as a granted permission
    permissionResultRecipient.onNavResult { result ->
        model.onActivationCodeChanged(
            if (result is RecipientResult.Value && result.value) SenderConnectionUiEvents.CameraPermissionGranted
            else SenderConnectionUiEvents.ShowScreenIntro
        )
    }

    // The constant key starts this collector once when the screen enters composition and keeps it
    // across recompositions, so events are not collected twice; it is cancelled when the screen
    // leaves composition.
    LaunchedEffect(key1 = true) {
        model.events.filterIsInstance<DialogResult>().collect(object : FlowCollector<DialogResult> {
            override suspend fun emit(value: DialogResult) {
                handleEvent(value)
            }

            // Message and None produce no action on this screen.
            private suspend fun handleEvent(it: DialogResult) = when (it) {
                is DialogResult.Navigate -> {
                    // The model is refreshed before the navigation call is made.
                    model.refresh()
                    navigator.navigateToDestination(it.destination)
                }

                DialogResult.Back -> navigator.popBackStack()
                is DialogResult.Message, DialogResult.None -> {}
            }

        })
    }

    // Reading state.value during composition makes these values recompose the showcase when the
    // model's state changes.
    val showcaseState = state.value.showcaseState
    val showScreenIntro = state.value.showScreenIntro


    IntroShowcase(
        showIntroShowcase = showScreenIntro,
        dismissShowcase = { model.onActivationCodeChanged(SenderConnectionUiEvents.ScreenIntroSeen) },
        showcaseState = showcaseState,
    ) {
        // The arguments are positional, so their order, including the bare false, must match
        // SenderConnectionView's parameter list.
        SenderConnectionScreen(
            state.value.showcaseState,
            windowSize.windowCategory,
            windowSize.extendedCategory,
            windowSize.deviceType,
            state.value,
            false,
            model::onActivationCodeChanged
        )
    }
}
