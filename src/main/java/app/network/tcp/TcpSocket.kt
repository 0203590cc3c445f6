/*
 * Wraps one client TCP connection for the smart network layer: a writer thread, a reader
 * connection and the socket that both use. `start2` must run first. It sets `connected` and
 * creates both helpers, and `setSocket` then stores and attaches a socket only while `connected`
 * is true. Outgoing data goes to the writer's queue (`onDataReceived`, `sendWhenReady`), straight
 * to the writer (`sendBytes`), or to the listener (`sendPacket`). `disconnect` clears the flag,
 * stops both helpers, and shuts down and drops the socket. `onConnectionLost` reports to the
 * listener before it does the same.
 */
package app.network.tcp

import android.content.Context
import android.os.Message
import app.logging.Logger
import app.platform.ConnectionState
import app.platform.OsInfo
import app.repository5.AppLogger
import app.repository5.NetworkHelper
import kotlinx.coroutines.runBlocking
import packet.Packet
import connection.ConnectionFlags
import smartnetwork.SmartNetworkListener
import java.io.IOException
import java.net.Socket
import java.net.SocketException

class TcpSocket(
    private val context: Context,
    private val smartNetworkListener: SmartNetworkListener,
    private val networkHelper: NetworkHelper,
    private val appLogger: AppLogger) {

    private var workerThread: TcpWriterThread? = null
    private var readerThread: TcpConnection? = null
    var socket: Socket? = null
        private set
    private var host: String? = null
    /**
     * Set only by `start2` and cleared by `disconnect`; it gates `setSocket`, `onDataReceived`,
     * `sendBytes` and `sendWhenReady`.
     */
    private var connected = false
    var lastReceiveTime: Long = 0
        private set
    private var lastSendTime: Long = 0
    /**
     * Defaults to 6,291,456 bytes until `setSocket` copies the real value from a non-null socket.
     */
    var sendBufferSize = 6 * 1024 * 1024
        private set

    fun getHost(): String {
        // Throws if neither `requestConnection` nor `setSocket` has set a host yet.
        return host!!
    }

    fun disconnect() {
        // Cleared first so that a thread waiting in `sendWhenReady` leaves its loop.
        connected = false
        if (workerThread != null) {
            workerThread!!.disconnect()
        }
        if (readerThread != null) {
            readerThread!!.disconnect()
        }

        // Must run before `workerThread` is nulled, otherwise the DISCONNECT state never reaches
        // the writer.
        updateState(ConnectionState.DISCONNECT)
        workerThread = null
        readerThread = null

        if (socket != null) {
            // Shutdown and close are in separate try blocks, so a failed shutdown still lets
            // `close` run.
            try {
                socket!!.shutdownInput()
                socket!!.shutdownOutput()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                socket!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //clean last sock
        socket = null
    }

    fun closeConnectedSocket() {
        Logger.warn("connectionIssue closeConnectedSock")
        if (socket != null) {
            try {
                socket?.shutdownInput()
                socket?.shutdownOutput()
                socket?.close()
            } catch (e: IOException) {
                runBlocking {
                    val message = e.localizedMessage
                    val printStack = e.printStackTrace()
                    appLogger.addLine("TCPSocket -> closeConnectedSock IOException -> $message StackTrace -> $printStack")
                }
                // A failed shutdown skips the close above, so the socket is closed here.
                runCatching { socket?.close() }
            }
            //clean all previous sock
            socket = null
        }
    }

    fun requestConnection(aHost: String, value1: Int, value2: Int): Boolean {
        host = aHost
        val message = Message.obtain()
        // The host goes in `obj`, `value1` in `arg1` and `value2` in `arg2`. The method returns
        // true even when no writer exists yet and the message is dropped.
        message.what = 1
        message.obj = aHost
        message.arg1 = value1
        message.arg2 = value2

        if (workerThread != null) {
            workerThread!!.sendToHandler(message)
        }
        return true
    }

    fun notifyHost() {
        smartNetworkListener.notifyHost(getHost())
    }

    fun onConnectionLost() {
        // The listener is told before `disconnect` clears the socket. `host!!` throws when no host
        // was set, which is why `setSocket` first sets it to "".
        smartNetworkListener.onSocketLost(host!!, this)
        disconnect()
    }

    val isSocketConnected: Boolean
        get() {
            return try {
                if (socket == null) {
                    return false
                }
                // `Socket.isConnected` stays true after `close` once a socket has connected, so
                // only the nulling in `disconnect` makes this false.
                socket!!.isConnected


            } catch (e: Exception) {
                Logger.warn("connectionIssue isSocketConnected Exception = " + e.message)
                e.printStackTrace()
                false
            }
        }

    val isAvailable: Boolean
        get() = connected && isSocketConnected

    suspend fun sendPacket(packet: Packet?) {
        lastSendTime = System.currentTimeMillis()
        smartNetworkListener.handlePacket(packet!!)
    }

    fun onDataReceived(data: ByteArray?) {
        // With no connected socket the data is dropped and the time is kept. With a socket but
        // `connected` false, only the time is updated.
        if (socket != null && socket!!.isConnected) {
            if (connected) {
                workerThread?.enqueueData(data!!)
            }
            lastReceiveTime = System.currentTimeMillis()
        }
    }

    fun stop() {
        networkHelper.ipAddress
        // Only flags and listener calls happen here; the socket and helper threads are left
        // untouched.
        ConnectionFlags.update(
            context,
            false
        )
        OsInfo.osDescription(false)
        smartNetworkListener.onStopped(true)

    }

    suspend fun sendBytes(data: ByteArray?): Boolean {
        // Any unmet condition returns false before the writer is used, so a false result means
        // nothing was sent.
        if (socket == null || socket!!.isConnected.not() || connected.not() || workerThread == null) {
            return false
        }
        workerThread?.sendDirect(data!!)
        lastReceiveTime = System.currentTimeMillis()
        return true
    }

    @Throws(SocketException::class)
    fun setSocket(socket: Socket?, reconnect: Boolean) {
        if (socket != null) {
            sendBufferSize = socket.sendBufferSize
        }

        // Option failures are only logged; the method goes on with the socket as given.
        try {
            if (socket != null) {
                socket.keepAlive = true // enable keep alive
            }

            if (socket != null) {
                socket.tcpNoDelay = true // disable nagle algorithm
            }
        } catch (e: SocketException) {
            e.printStackTrace()
            Logger.warn("socketOption SocketException: " + e.message)
            runBlocking {
                val message = e.localizedMessage
                val printStack = e.printStackTrace()
                appLogger.addLine("TCPSocket -> setSock SocketException -> $message StackTrace -> $printStack")
            }
        }

        if (socket == null) {
            // A null socket counts as a lost connection; the empty host keeps `onConnectionLost`
            // from throwing.
            if (host == null) {
                host = ""
            }
            onConnectionLost()
            return
        }

        // Before `start2`, or after `disconnect`, the given socket is neither stored nor attached.
        if (connected) {
            this.socket = socket
            host = socket.inetAddress.hostAddress
            if (workerThread != null) {
                workerThread!!.setSocket(socket)
            }
            if (readerThread != null) {
                readerThread!!.attachSocket(socket)
            }
        }
    }

    fun start2() {
        // Only the writer is started here; the reader is created, and its socket arrives later
        // through `setSocket`.
        connected = true
        readerThread = TcpConnection(context, this, appLogger)
        workerThread = TcpWriterThread(this, smartNetworkListener, appLogger)
        workerThread?.start()
    }

    fun updateState(state: ConnectionState) {
        if (workerThread != null) {
            workerThread!!.connectionState = state
        }
    }

    /**
     * Blocks the calling thread, polling every 5 ms, while the writer holds at least `queueLimit`
     * items. It stops waiting once `disconnect` clears the flag, and then returns false. A true
     * result means the data was passed on, though `onDataReceived` still drops it when there is no
     * connected socket.
     */
    fun sendWhenReady(data: ByteArray?): Boolean {
        // waits while the writer's queue is full
        while (connected && workerThread != null
            && workerThread!!.pendingCount >= TcpWriterThread.queueLimit
        ) {
            try {
                Thread.sleep(5)
            } catch (e: InterruptedException) {
                // An interrupt is only printed; the wait goes on.
                e.printStackTrace()
            }
        }
        if (connected && workerThread != null) {
            onDataReceived(data)
            return true
        }
        return false
    }
}
