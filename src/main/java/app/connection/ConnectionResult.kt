package app.connection

/**
 * Idle, Empty and Failure carry no data; only Success holds a ConnectionData.
 */
sealed class ConnectionResult {
    object Idle : ConnectionResult()
    object Empty : ConnectionResult()
    object Failure : ConnectionResult()
    data class Success(val data: ConnectionData) : ConnectionResult()
}
