package ad.controller

import androidx.compose.runtime.Composable
import app.ads.collectAdEvents
import app.state4.StateViewModel
import kotlinx.coroutines.flow.Flow

/** Hands the activity's full-screen ad events to a destination's view model while it is shown. */
@Composable
fun BaseAdControllerEffect(adsManager: StateViewModel<*, *>, adEvents: Flow<*>) = adsManager.collectAdEvents(adEvents)
