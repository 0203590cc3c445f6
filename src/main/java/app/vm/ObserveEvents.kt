package app.vm

import adevent.AdConfigurationEvent
import androidx.compose.runtime.Composable
import app.ads.events.bind
import app.state4.StateViewModel
import kotlinx.coroutines.flow.Flow

/** Hands the module's full-screen ad states to this screen's view model while the screen is shown. */
@Composable
fun StateViewModel<*, *>.observeEvents(adEvents: Flow<AdConfigurationEvent>) = bind(this, adEvents)
