package app.ads.handler

import adevent.AdConfigurationEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.state4.StateViewModel

/**
 * Hands the activity's latest full-screen ad state to this destination's view model: once the ad
 * is gone (hidden, or it failed to load or show), the action the view model set to follow it runs.
 */
@Composable
fun StateViewModel<*, *>.HandleAdConfigurationEvent(adConfigurationEvent: AdConfigurationEvent?) {
    LaunchedEffect(this, adConfigurationEvent) {
        if (adConfigurationEvent is AdConfigurationEvent.Hidden || adConfigurationEvent is AdConfigurationEvent.Error ||
            adConfigurationEvent is AdConfigurationEvent.LoadError
        ) {
            release()
        }
    }
}
