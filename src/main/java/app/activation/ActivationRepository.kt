package app.activation

import app.state.ActivationEvent
import app.state.State
import kotlinx.coroutines.flow.Flow

/**
 * Connects two devices through an activation code: one side requests a code, the other
 * activates it. Outcomes arrive on [events]; collect them before calling either function.
 */
interface ActivationRepository {
    val events: Flow<ActivationEvent>

    /** Sends [code] for this device, named [deviceName]. */
    suspend fun activate(code: String, deviceName: String, state: State)

    /** Requests a new activation code for the device [deviceId]. */
    suspend fun requestActivationCode(deviceId: String, state: State)
}
