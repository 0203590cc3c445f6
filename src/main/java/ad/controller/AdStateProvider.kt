package ad.controller

import adevent.AdConfigurationEvent
import kotlinx.coroutines.flow.Flow

/** The states of the full-screen ad being loaded or shown. */
interface AdStateProvider {
    val stateFlow: Flow<AdConfigurationEvent>
}
