/*
 * Opens a server socket on port 5566 in a coroutine that runs on its own dedicated thread, and
 * hands every accepted connection to `smartNetworkManager.closeSocket`. Building the object starts
 * listening at once. `close()` clears the loop flag and closes the server socket, which ends the
 * blocking accept. A completion handler on the job then logs whatever throwable ended it.
 */
package app.network.tcp

import app.logging.Logger
import app.repository5.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import smartnetwork.SmartNetworkManager

class TcpListener(private val smartNetworkManager: SmartNetworkManager, private val appLogger: AppLogger) {

    /**
     * The IO dispatcher here is replaced in `startListening` by a dedicated thread; the `Job` is
     * what the completion handler in `init` observes.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())
    private var running = false
    private var serverSocket: ServerSocket? = null

    init {
        startListening()

        // A job that completes normally passes null here, so `logError` then logs a null message.
        tcpCoroutine.invokeOnCompletion {
            logError(it)
        }
    }

    private fun logError(throwable: Throwable?) {
        Logger.error(throwable?.message)
    }

    @Throws(IOException::class)
    fun close() {
        // Clearing the flag alone does not wake a blocked `accept`; closing the socket makes
        // `accept` throw `SocketException`, an `IOException` caught in the coroutine.
        running = false
        serverSocket?.let {
            if(it.isClosed.not()){
                it.close()
            }
        }
        serverSocket = null
    }

    /**
     * `init` must call `startListening` before touching this field, or reading it throws.
     */
    private lateinit var tcpCoroutine: Job

    fun startListening() {
        tcpCoroutine = scope.launch(newSingleThreadContext("TCP Listener Coroutine")) {
            try {
                running = true
                serverSocket = ServerSocket()

                // Must be set before `bind` to take effect; it lets the port be rebound while an
                // earlier socket lingers.
                serverSocket?.reuseAddress = true
                serverSocket?.bind(InetSocketAddress(5566))

                while (running) {
                    if (serverSocket!!.isClosed) {
                        break
                    }
                    Logger.info("Before Accept in TCP Runnable")
                    // Blocks this dedicated thread until a client connects or the socket is
                    // closed.
                    val sock: Socket? = serverSocket!!.accept()
                    Logger.info("After Accept in TCP Runnable")
                    if (sock != null) {
                        smartNetworkManager.closeSocket(sock)
                    }
                }
                Logger.info("After while in TCP Runnable")
                // `close()` nulls and closes the socket itself, so after it the coroutine returns
                // here without closing again.
                if (serverSocket == null || serverSocket!!.isClosed) {
                    return@launch
                }

                withContext(Dispatchers.IO) {
                    serverSocket!!.close()
                }
                appLogger.addLine("TCPListenerRunnable TCP closed on TCP Runnable -> serverSocket = $serverSocket isClosed -> ${serverSocket!!.isClosed}")
            } catch (e: IOException) {
                e.printStackTrace()
                val message = e.localizedMessage
                val printStack = e.printStackTrace()
                appLogger.addLine("TCPListenerRunnable IOException -> $message StackTrace -> $printStack")
                Logger.info("Exception occurred while creating TCP Listener Socket -> " + e.message)
            }
        }
    }
}
