/*
 * Models a connection attempt as idle, waiting, cancelled, or succeeded with the receiver's
 * connection data attached.
 */
package app.connection2

import com.zalrozo.migration.connection.activationCode.data.remote.ReceiverConnectionData

sealed class ConnectionResult {
    object Idle : ConnectionResult()
    object Waiting : ConnectionResult()
    object Cancelled : ConnectionResult()
    data class Success(val data: ReceiverConnectionData) : ConnectionResult()
}
