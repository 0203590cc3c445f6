package app.ads.events

import adevent.AdConfigurationEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.state4.StateViewModel
import kotlinx.coroutines.flow.Flow

/**
 * Hands the module's full-screen ad states to a screen's view model while the screen is shown:
 * once the ad it asked for is gone (closed or failed), the action it set to follow the ad runs.
 */
@Composable
fun bind(viewModel: StateViewModel<*, *>, adEvents: Flow<AdConfigurationEvent>) {
    LaunchedEffect(viewModel, adEvents) {
        adEvents.collect { event ->
            if (event is AdConfigurationEvent.Hidden || event is AdConfigurationEvent.Error ||
                event is AdConfigurationEvent.LoadError
            ) {
                viewModel.release()
            }
        }
    }
}
