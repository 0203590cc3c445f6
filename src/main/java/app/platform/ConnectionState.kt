package app.platform

/**
 * The state of a TCP socket to the other device.
 */
enum class ConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECT,
    ERROR
}
