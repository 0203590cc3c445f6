package app.device2

import domain.outcome.Outcome
import kotlinx.coroutines.flow.Flow

/**
 * Registers this device with the backend, alone or with a pairing key; each call emits Empty, then the request's
 * outcome.
 */
interface RegistrationSource {
    suspend fun registerDevice(appVersion: String): Flow<Outcome<Any?>>

    suspend fun registerDeviceWithKey(code: String, appVersion: String): Flow<Outcome<Any?>>
}
