/*
 * Turns the results of remote device registration calls into activation events and publishes them
 * on one shared stream. Each method collects the registration source's outcome flow, sends empty,
 * failure and error outcomes as the matching fixed event, and passes success values through the
 * mapper. Subscribers see events from both methods on the same stream, in emission order.
 */
package app.activation

import app.activation3.ActivationInfoMapper
import app.device2.RegistrationSource
import app.state.ActivationEvent
import app.state.State
import domain.outcome.Outcome
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import transfer.api.LocalConnection

internal class ActivationRepositoryImpl2(
    private val localConnection: LocalConnection,
    private val remoteConnection: RegistrationSource,
    private val remoteConnectionMapper: ActivationInfoMapper,
) : ActivationRepository {

    /**
     * Has no replay and no buffer, so emit suspends until every current subscriber takes the
     * event, and events emitted while nobody collects are lost.
     */
    private val eventFlow: MutableSharedFlow<ActivationEvent> = MutableSharedFlow()
    override val events = eventFlow
        .asSharedFlow()

    /**
     * Suspends until the remote outcome flow completes, emitting one event per outcome.
     */
    override suspend fun activate(
        code: String,
        deviceName: String,
        state: State,
    ): Unit = when (state) {
        is State.Default -> remoteConnection
            .registerDeviceWithKey(
                code = code,
                appVersion = deviceName,
            )
            .collect { outcome ->
                when (outcome) {
                    is Outcome.Empty -> eventFlow.emit(ActivationEvent.Empty)
                    is Outcome.Failure -> eventFlow.emit(ActivationEvent.Failure)
                    is Outcome.Error -> eventFlow.emit(ActivationEvent.Error)
                    is Outcome.Success -> eventFlow.emit(
                        remoteConnectionMapper.mapReceiverInfo(outcome.value as app.connection.ConnectionResult)
                    )
                }
            }
    }

    /**
     * Uses the same outcome handling as activate, but a success value is mapped as sender info.
     */
    override suspend fun requestActivationCode(
        deviceId: String,
        state: State,
    ): Unit = when (state) {
        is State.Default -> remoteConnection
            .registerDevice(
                appVersion = deviceId,
            )
            .collect { outcome ->
                when (outcome) {
                    is Outcome.Empty -> eventFlow.emit(ActivationEvent.Empty)
                    is Outcome.Failure -> eventFlow.emit(ActivationEvent.Failure)
                    is Outcome.Error -> eventFlow.emit(ActivationEvent.Error)
                    is Outcome.Success -> eventFlow.emit(
                        remoteConnectionMapper.mapActivationInfo(outcome.value as app.connection.ConnectionSenderInfo)
                    )
                }
            }
    }
}
