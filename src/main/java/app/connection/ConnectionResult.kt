package app.connection

import com.zalrozo.migration.connection.activationCode.data.remote.ReceiverConnectionData

/**
 * Idle, Empty and Failure carry no data; only Success holds a ReceiverConnectionData.
 */
sealed class ConnectionResult {
    object Idle : ConnectionResult()
    object Empty : ConnectionResult()
    object Failure : ConnectionResult()
    data class Success(val data: ReceiverConnectionData) : ConnectionResult()
}
