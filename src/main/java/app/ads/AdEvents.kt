package app.ads

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.state4.StateViewModel
import kotlinx.coroutines.flow.Flow
import ra.AdConfigurationEvent

/**
 * While the screen is in composition, passes the activity's full-screen ad events to the view
 * model's ad callbacks, as its own ad source does: loading, loaded, shown, then closed or failed.
 */
@Composable
fun StateViewModel<*, *>.collectAdEvents(adEvents: Flow<*>) {
    LaunchedEffect(this, adEvents) {
        adEvents.collect { event ->
            when (event) {
                AdConfigurationEvent.Loading -> onReleased()
                AdConfigurationEvent.Loaded -> onRestored()
                AdConfigurationEvent.Displayed -> onPaused()
                AdConfigurationEvent.Closed, is AdConfigurationEvent.Error, is AdConfigurationEvent.Failed -> onDeactivate()
                else -> Unit
            }
        }
    }
}
