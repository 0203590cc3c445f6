package app.activation3

import app.connection.ConnectionResult
import app.connection.ConnectionSenderInfo
import app.state.ActivationEvent
import app.state.ActivationState

/** Turns the backend's answers about a remote connection into activation events. */
interface ActivationInfoMapper {
    /** The sender's new connection (its activation code), or Idle when there is none. */
    fun mapActivationInfo(info: ConnectionSenderInfo): ActivationEvent

    /** What became of the receiver's code: connected, waiting, cancelled or idle. */
    fun mapReceiverInfo(info: ConnectionResult): ActivationState.Receiver
}
