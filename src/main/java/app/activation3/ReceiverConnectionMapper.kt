/*
 * Turns connection data from the app.connection types into the activation events and receiver
 * states that use the app.connection2 types. mapActivationInfo either signals Idle or wraps the
 * sender's connection details. mapReceiverInfo turns each connection result case into a matching
 * receiver status.
 */
package app.activation3

import com.zalrozo.migration.connection.activationCode.data.remote.ReceiverConnectionData
import app.state.ActivationEvent
import app.state.ActivationState
import app.connection.ConnectionResult as LsConnectionResult
import app.connection.ConnectionSenderInfo
import app.connection2.ConnectionResult as MtConnectionResult
import app.connection2.ConnectionSenderInfo as MtConnectionSenderInfo

class ReceiverConnectionMapper : ActivationInfoMapper {
    override fun mapActivationInfo(
        info: ConnectionSenderInfo
    ): ActivationEvent {
        // Without connection info there is nothing to map, so callers get the Idle event instead
        // of a Mapped state.
        if (info.connectionInfo == null) return ActivationEvent.Idle

        // The connection id fills both the first and the third argument, and the activation code
        // fills the second.
        return ActivationState.Mapped(
            MtConnectionSenderInfo(
                info.connectionInfo!!.connectionId,
                info.connectionInfo!!.activationCode,
                info.connectionInfo!!.connectionId
            )
        )

    }

    override fun mapReceiverInfo(
        info: LsConnectionResult
    ): ActivationState.Receiver {

        // The when is used as a value, so it must cover every result case, and a new case on the
        // source type needs its own branch here.
        return when (info) {
            is LsConnectionResult.Success -> {

                // Only Success carries data, and its id, name and platform are copied into a new
                // ReceiverConnectionData.
                ActivationState.Receiver(
                    MtConnectionResult.Success(
                        ReceiverConnectionData(
                            id = info.data.getId(),
                            name = info.data.name,
                            platform = info.data.getPlatform()
                        )
                    )
                )

            }
            is LsConnectionResult.Empty -> {
                // An Empty result means no receiver has answered yet, so it becomes Waiting.
                ActivationState.Receiver(MtConnectionResult.Waiting)
            }

            is LsConnectionResult.Failure -> {
                // A Failure becomes Cancelled, and the failure's details are not passed on.
                ActivationState.Receiver(MtConnectionResult.Cancelled)
            }

            is LsConnectionResult.Idle ->{
                ActivationState.Receiver(MtConnectionResult.Idle)
            }

        }
    }
}
