package smartnetwork

import app.network.tcp.TcpSocket
import packet.Packet

/**
 * Receives what happens on the phone-to-phone TCP link: the peer's host, packets, the socket
 * being lost or stopped, and the writer becoming ready.
 */
interface SmartNetworkListener {
    /**
     * The connection state changed; connected is false once the socket was closed.
     */
    fun updateStatus(connected: Boolean) {}

    /**
     * The socket is connected to host (its IP address).
     */
    fun notifyHost(host: String)

    /**
     * The connection to host was lost on socket.
     */
    fun onSocketLost(host: String, socket: TcpSocket)

    /**
     * A whole packet arrived from the peer.
     */
    suspend fun handlePacket(packet: Packet)

    /**
     * The socket was stopped.
     */
    fun onStopped(stopped: Boolean) {}

    /**
     * The writer thread is ready to send.
     */
    fun onWriterReady()
}
