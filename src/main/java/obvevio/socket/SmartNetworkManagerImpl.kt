/*
 * Implements SmartNetworkManager by delegating to at most one TcpSocket and one TcpListener, each
 * held in a nullable field. startSocket and startListening create these objects only when the
 * field is null. stopTcpSocket and stopTcpListener close them and clear the field, so a later
 * start builds fresh ones. While no socket exists, the query and send methods return false, 0 or
 * the buffer cap. setListener must run before startSocket or closeSocket, because both read the
 * lateinit listener. Construction plants a QuietListener logger.
 */
package obvevio.socket

import android.content.Context
import app.logging.Logger
import app.logging2.AbstractFormatLogger
import app.logging2.LogConfig
import app.network.tcp.TcpListener
import app.network.tcp.TcpSocket
import app.repository5.AppLogger
import app.repository5.NetworkHelper
import java.io.IOException
import java.net.Socket
import java.net.SocketException
import kotlinx.coroutines.runBlocking
import packet.Packet
import obvevio.listener.SmartNetworkListener
import obvevio.listener.SmartNetworkManager

// Upper bound (6 MB) for the reported send buffer size
private const val MAXIMUM_ACCEPTABLE_BUFFER_SIZE = 6291456

class SmartNetworkManagerImpl(private val applicationContext: Context, private val appLogger: AppLogger, private val networkHelper: NetworkHelper) : SmartNetworkManager {
    /**
     * A non-null value means listening has started; startListening checks it and stopTcpListener
     * clears it.
     */
    private var tcpListener: TcpListener? = null
    /**
     * Read by startSocket and closeSocket; reading it before setListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var smartNetworkListener: SmartNetworkListener
    private var tcpSocket: TcpSocket? = null

    init {
        // The planted QuietListener has isLoggable returning false for every priority and tag.
        Logger.tree.plant(QuietListener(
            LogConfig(
                0, 0, tag = "SmartNetworkSDKLogs"
            )
        ))
    }


    override fun getMaxBufferSize(): Int {
        tcpSocket?.let {
            val actualBufferSize = it.sendBufferSize
            // Clamps to the cap: a send buffer of 8388608 reports 6291456, and 1048576 reports
            // unchanged; with no socket the cap itself is returned.
            return if (actualBufferSize > MAXIMUM_ACCEPTABLE_BUFFER_SIZE) MAXIMUM_ACCEPTABLE_BUFFER_SIZE
            else actualBufferSize
        } ?: return MAXIMUM_ACCEPTABLE_BUFFER_SIZE
    }

    override fun sendPacket(pack: Packet) {
        // Passes the packet bytes to the socket's onDataReceived rather than sendBytes; without a
        // socket nothing happens.
        tcpSocket?.run { onDataReceived(pack.toBytes())}
    }

    override fun startListening(): Boolean {
        // Returns false rather than creating a second listener while one exists.
        if (tcpListener != null) {
            return false
        }

        tcpListener = TcpListener(this, appLogger)
        return true
    }

    /**
     * Sends the packet's bytes through the TCP socket.
     *
     * @param pack the packet to send
     *
     * @return `true` when the packet was sent,
     * `false` otherwise
     */
    override suspend fun sendPacketAsync(pack: Packet): Boolean {
        // Gives false before toBytes is called when no socket exists.
        tcpSocket ?:return false
        val messageBytes = pack.toBytes()
        return tcpSocket!!.sendBytes(messageBytes)
    }

    @Throws(SocketException::class)
    override suspend fun closeSocket(socket: Socket?) {
        // The status update is sent before the null check, so it happens even when socket is null.
        smartNetworkListener.updateStatus(true)
        socket?.let { s->
            tcpSocket?.setSocket(s, false)
            stopTcpListener()
        }
    }

    override fun getBytesReceived(): Long {
        tcpSocket?.let {
            // Returns the socket's lastReceiveTime, or 0 when no socket exists.
            return it.lastReceiveTime
        }
        return 0L
    }

    override fun setListener(iParam: SmartNetworkListener) { this.smartNetworkListener = iParam }

    /**
     *
     * Starts the TCP socket which is used for communication.
     *
     */
    override fun startSocket() {
        if (tcpSocket != null) return // Don't start if it's already started
        // Passes the listener set by setListener, so that call must come first.
        tcpSocket = TcpSocket(applicationContext, smartNetworkListener, networkHelper, appLogger)

        tcpSocket!!.start2()
    }

    override fun connect(aHost: String, timeOutMs: Int, port: Int): Boolean {
        // Port and timeout go to requestConnection in the opposite order to this method's
        // parameters; gives false without a socket.
        return tcpSocket?.requestConnection(aHost, port, timeOutMs) ?: false
    }

    override fun isConnected(): Boolean = tcpSocket?.isAvailable ?: false

    //No restriction to calling this multiple times
    override fun stopTcpListener(): Boolean {
        // The listener is cleared even when close throws IOException, and the method returns true
        // in every case.
        tcpListener?.let { listener ->
            try {
                listener.close()
            } catch (e: IOException) {
                e.printStackTrace()
                Logger.tree.logInfo(
                    java.lang.String.format(
                        "Exception occurred while canceling TCP Listener -> %s", e.message
                    )
                )
                // Blocks the calling thread until appLogger.addLine finishes.
                runBlocking {
                    appLogger.addLine(
                        "tcpListenerRunnable stopListeningConnectionSocket exception"
                    )
                }
            }
            tcpListener = null
        }

        return true
    }

    override fun stopTcpSocket() {
        tcpSocket?.let { socket ->
            try {
                // Any exception is caught, and the field is cleared anyway, so a later startSocket
                // creates a new socket.
                socket.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.tree.logInfo(
                    java.lang.String.format(
                        "Exception occurred while canceling TCP Socket -> %s", e.message
                    )
                )
            }
            tcpSocket = null
        }
    }

    override fun pauseSocket() {
        tcpSocket?.run {
            // Unlike stopTcpSocket, this keeps the TcpSocket object, so startSocket stays a no-op
            // afterwards.
            closeConnectedSocket()
        }
    }

    /**
     * Gives false when no socket exists.
     */
    override fun sendBytes(data: ByteArray): Boolean = tcpSocket?.sendWhenReady(data) ?: false
    private class QuietListener(config: LogConfig) : AbstractFormatLogger(config) {
        override fun isLoggable(priority: Int, tag: String?): Boolean = false
    }
}
