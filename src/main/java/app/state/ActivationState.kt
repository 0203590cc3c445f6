package app.state

import app.connection2.ConnectionResult
import app.connection2.ConnectionSenderInfo

/**
 * Connection data mapped for the activation screens: the sender's connection details, or the
 * receiver's connection result.
 */
sealed interface ActivationState : ActivationEvent {
    data class Mapped(val info: ConnectionSenderInfo) : ActivationState

    data class Receiver(val result: ConnectionResult) : ActivationState
}
