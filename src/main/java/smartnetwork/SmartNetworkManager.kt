package smartnetwork

import packet.Packet
import java.net.Socket

/**
 * The phone-to-phone TCP link: listens for or connects to the peer, sends packets and raw bytes,
 * and reports events to the SmartNetworkListener set with setListener.
 */
interface SmartNetworkManager {
    /**
     * The socket's send buffer size, capped; the cap when no socket is started.
     */
    fun getMaxBufferSize(): Int

    fun sendPacket(pack: Packet)

    /**
     * Starts listening for the peer; false when already listening.
     */
    fun startListening(): Boolean

    /**
     * Sends the packet's bytes; true when they were sent.
     */
    suspend fun sendPacketAsync(pack: Packet): Boolean

    suspend fun closeSocket(socket: Socket?)

    fun getBytesReceived(): Long

    fun setListener(iParam: SmartNetworkListener)

    fun startSocket()

    /**
     * Connects to the peer at aHost and port; true on success.
     */
    fun connect(aHost: String, timeOutMs: Int, port: Int): Boolean

    fun isConnected(): Boolean

    fun stopTcpListener(): Boolean

    fun stopTcpSocket()

    fun pauseSocket()

    /**
     * Queues data to send when the writer is ready; true when accepted.
     */
    fun sendBytes(data: ByteArray): Boolean
}
