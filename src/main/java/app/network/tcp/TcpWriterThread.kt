/*
 * Keeps one TCP connection's outgoing side. Frames are written as a big4 length prefix followed by
 * the payload bytes, through one shared buffered stream. The writer's looper handles two message
 * kinds: what 1 opens the socket with optional retries, and what 2 writes one frame on the looper
 * thread. The inner SendQueue gives callers a second path: a blocking queue drained by a coroutine
 * on its own thread. The thread must be started and its looper prepared before sendToHandler does
 * anything, and setSocket must supply a stream before either path can write.
 */
package app.network.tcp

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import app.logging.Logger
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job as z1_2
import packet.TimeCalculation
import wx.SmartNetworkListener
import app.repository5.AppLogger
import app.platform.ConnectionState
import app.platform.PlatformUtils

class TcpWriterThread(
    private val tcpSocket: TcpSocket,
    private val networkListener: SmartNetworkListener,
    private val appLogger: AppLogger
) : HandlerThread("TCP Writer Thread") {
    /**
     * Mutable and shared by every writer instance; enqueue reads queueLimit on each poll, so a
     * change applies to callers already waiting.
     */
    companion object {
        var queueLimit = 5                //send queue Max Limit
        var sendRetryLimit = 15
        var connectRetryLimit = 15
        var bufferSizeLimit = 200
    }

    /**
     * Null until onLooperPrepared runs createHandler, and null again after disconnect; while it is
     * null, sendToHandler drops its message.
     */
    private var handler: WriterHandler? = null
    /**
     * Set under lock in onLooperPrepared; awaitLooper blocks on lock until it is non-null.
     */
    private var looper: Looper? = null
    // Raised and lowered under lock: callers queue frames while the worker and handler threads
    // count them off.
    @Volatile
    var pendingCount = 0
    var connectionState: ConnectionState? = null
    /**
     * Shared by the queue worker, the what-2 handler path and sendDisconnectPacket; setSocket
     * replaces it and disconnect closes it.
     */
    private var outputStream: BufferedOutputStream? = null
    private val lock = Object()
    /**
     * With the tries <= maxRetries check, a reconnecting request makes at most 13 attempts: the
     * loop stops when tries reaches 13.
     */
    private val maxRetries = 12
    private val connectTimeoutMs = 10000
    /**
     * start() runs right after a frame is taken, and accumulate() runs after its write attempt,
     * whether the write succeeded or failed.
     */
    val rateTracker = TimeCalculation()
    private var sender: SendQueue? = null

    /**
     * The sender, and so its worker coroutine, exists from construction on, before the looper
     * thread has started.
     */
    init {
        // Thread priority of the looper thread, which runs connection attempts and what-2 writes.
        priority = MAX_PRIORITY
        sender = SendQueue()
    }

    private inner class SendQueue {
        /**
         * Unbounded by itself; the only bound is enqueue's polling against queueLimit.
         */
        private val dataQueue: BlockingQueue<ByteArray> = LinkedBlockingQueue()
        private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        /**
         * Checked before and after each take, so a frame taken after cancel is never written.
         */
        private var stopped = false
        private var job: z1_2? = null
        // The worker's own thread, closed once the worker has finished, so that it ends with the
        // connection.
        private val workerContext = newSingleThreadContext("Sending Worker Coroutine")

        init {
            startSendingWorker()
            // Both handlers run once the job completes, whether it ends normally, fails or is
            // cancelled.
            job?.invokeOnCompletion { throwable -> logCancellation(throwable) }
            job?.invokeOnCompletion { workerContext.close() }
        }

        private fun logCancellation(throwable: Throwable?) {
            Logger.error(throwable?.message)
        }

        fun cancel() {
            stopped = true
            job?.let { it.cancel() }
            // Cancelling does not wake a worker blocked in take(); an empty frame does, and it
            // is dropped as taken after stopping.
            dataQueue.add(ByteArray(0))
        }

        private fun startSendingWorker() {
            // The loop blocks in take() until a frame arrives and writes one frame at a time. If
            // no output stream is set when a frame is taken, that frame is dropped and the loop
            // ends, which completes the job and closes workerContext.
            job = coroutineScope.launch(workerContext) {
                Logger.info(Thread.currentThread().name + " Started Processing")
                val reconnectNeeded = false
                while (true) {
                    if (stopped) break
                    try {
                        val sendData = dataQueue.take()
                        log("take data from Queue: " + dataQueue.size)
                        // Lowers the count raised in enqueue as soon as the frame leaves the
                        // queue, before its write is attempted.
                        synchronized(lock) { pendingCount-- }
                        rateTracker.start()
                        if (stopped) break
                        if (sendData != null) {
                            outputStream?.let { os ->
                                val length = PlatformUtils.run { sendData.size.big4 }
                                try {
                                    os.write(length)
                                    os.write(sendData)
                                    os.flush()
                                } catch (e: IOException) {
                                    appLogger.addLine("WriterThread -> runSendingWorkerRunnable IOException ->" + e.message)
                                }  catch (e: Exception) {
                                    appLogger.addLine("WriterThread -> runSendingWorkerRunnable Exception ->" + e.message)
                                }
                                rateTracker.accumulate()
                                if (reconnectNeeded) tcpSocket.onConnectionLost()
                            } ?: break
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        appLogger.addLine("WriterThread -> runSendingWorkerRunnable Outer Exception -> " + e.localizedMessage + " StackTrace -> " + e.printStackTrace())
                        log("347, Exception: " + e.message)
                        rateTracker.accumulate()
                        if (reconnectNeeded) tcpSocket.onConnectionLost()
                    }
                }
            }
        }

        /**
         * Blocks the caller, polling every 10 ms while more than queueLimit frames are queued.
         * With queueLimit 5, one caller proceeds at 5 or fewer and leaves at most 6 queued. After
         * stop the frame is dropped silently, and every throwable is swallowed.
         */
        fun enqueue(data: ByteArray) {
            try {
                while (!stopped && dataQueue.size > queueLimit) {
                    try {
                        Thread.sleep(10)
                    } catch (ex: InterruptedException) {
                        ex.printStackTrace()
                    }
                }
                if (!stopped) {
                    synchronized(lock) { pendingCount++ }
                    dataQueue.add(data)
                }
            } catch (_: Throwable) {
            }
        }

        /**
         * Discards every queued frame and writes this one straight away on the caller's thread,
         * outside the queue. A null stream throws inside runCatching, so it too ends in
         * onConnectionLost.
         */
        suspend fun sendDisconnectPacket(data: ByteArray) {
            dataQueue.clear()
            kotlin.runCatching {
                val length = PlatformUtils.run { data.size.big4 }
                outputStream!!.write(length)
                outputStream!!.write(data)
                outputStream!!.flush()
            }.onFailure {
                appLogger.addLine("sendDisconnectPacket Exception occurred " + it.message)
                tcpSocket.onConnectionLost()
            }
        }
    }

    fun disconnect() {
        // Each step runs in order inside one try, and any failure ends the remaining steps
        // silently.
        try {
            // Ends this writer's looper and so its thread; a connection request still queued is
            // dropped. A restart through start2 makes a new writer.
            quit()
            looper = null
            handler = null
            sender?.cancel()
            sender = null
            outputStream?.close()
            pendingCount = 0
        } catch (_: Throwable) {
        }
    }

    /**
     * Loops on lock.wait() until onLooperPrepared stores the looper and calls notifyAll. An
     * interrupt is logged and the wait resumes, so this returns only with a non-null looper.
     */
    fun awaitLooper(): Looper {
        var looper: Looper?
        synchronized(lock) {
            while (this.looper.also { looper = it } == null) {
                Logger.info(" Waiting for Looper...")
                try {
                    lock.wait()
                } catch (e: InterruptedException) {
                    Logger.warn("Logger exception " + e.message)
                    runBlocking  {
                        val exceptionMessage = e.message
                        val stackTrace = e.printStackTrace()
                        appLogger.addLine("WriterThread getMyLooper InterruptedException -> $exceptionMessage stackTrace -> $stackTrace")

                    }
                }
            }
            return looper!!
        }
    }

    /**
     * Resolves the host first, so a name lookup counts toward the result. Any exception, a failed
     * lookup included, yields false.
     */
    fun isHostReachable(host: String, timeoutMs: Int = 2000): Boolean {
        return runCatching {
            InetAddress.getByName(host).isReachable(timeoutMs)
        }.getOrDefault(false)
    }

    /**
     *  Handle <Handler> Messaging
     */
    private inner class WriterHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            // Process incoming messages here
            if (msg.what == 1) {
                // A what-1 message carries the host string in obj, the port in arg1, and arg2 == 1
                // to allow retries.
                val ipAddress = msg.obj as String
                val port = msg.arg1
                val tryingToReconnect = msg.arg2 == 1
                var tries = 0
                var hostReachable: Boolean
                var result: Exception? = null
                var cause = ""
                do {
                    // Reachability is checked again before each attempt, and only the last check
                    // decides how a final failure is reported.
                    hostReachable = isHostReachable(ipAddress)
                    try {
                        connectionState = ConnectionState.CONNECTING
                        // Each attempt uses a fresh socket, bound to a local port chosen by the
                        // system.
                        val sock = Socket()
                        sock.bind(null)
                        sock.reuseAddress = true
                        runBlocking  {
                            appLogger.addLine("sock.receiveBufferSize = ${sock.receiveBufferSize}")
                            appLogger.addLine("sock.sendBufferSize = ${sock.sendBufferSize}")
                        }
                        // Each attempt waits at most connectTimeoutMs for the connection.
                        sock.connect(
                                InetSocketAddress(ipAddress, port),
                                connectTimeoutMs
                        )
                        tcpSocket.setSocket(sock, true)
                        tcpSocket.stop()
                        result = null
                        connectionState = ConnectionState.CONNECTED
                        Logger.info("Writer thread connected")
                    } catch (e: IOException) {
                        connectionState = ConnectionState.ERROR
                        result = e
                        cause = result.message.toString()
                        e.printStackTrace()
                        Logger.info(WriterHandler::class.java.name + " " + e.message + " ")
                        runBlocking  {
                            appLogger.addLine("WriterThread -> handleMessage IOException ->" + e.localizedMessage)
                        }
                    }
                    tries++
                } while (result != null && tries <= maxRetries && tryingToReconnect)
                if (result != null) {
                    Logger.info("ConnectionIssue ==> Error in connection, Causes = $cause")
                    // A host that answered reachability but refused the connection goes to
                    // onConnectionLost; an unreachable one goes to notifyHost.
                    if (hostReachable) {
                        tcpSocket.onConnectionLost()
                    } else {
                        tcpSocket.notifyHost()
                    }

                }
            } else if (msg.what == 2) {
                // handle write operations
                val data = msg.obj as ByteArray
                // Writes on the looper thread. Write errors are only logged, while a missing
                // stream marks the state as ERROR and reports the loss.
                val os = outputStream
                if (os != null) {
                    val length = PlatformUtils.run { data.size.big4 }
                    try {
                        os.write(length)
                        os.write(data)
                        os.flush()
                        Logger.info("Date written to socket")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.info("Writer thread, connection disconnect, causes = " + e.message)
                        runBlocking  {
                            val localizedMessage = e.localizedMessage
                            appLogger.addLine("WriterThread -> MSG_DATA Exception -> $localizedMessage StackTrace -> ${e.printStackTrace()}")
                        }
                    }
                } else {
                    connectionState = ConnectionState.ERROR
                    tcpSocket.onConnectionLost()
                }
            }
            // Runs for every message handled, balancing the increment made in sendToHandler.
            synchronized(lock) { pendingCount-- }
        }
    }

    fun sendToHandler(msg: Message?) {
        // Marks CONNECTING for every message, data messages included.
        connectionState = ConnectionState.CONNECTING
        synchronized(lock) { pendingCount++ }
        // When handler is null the argument is not evaluated, so a null msg throws only once a
        // handler exists.
        handler?.sendMessage(msg!!)
    }

    fun enqueueData(data: ByteArray) {
        // After disconnect the sender is null, and the data is dropped.
        sender?.enqueue(data)
    }

    suspend fun sendDirect(data: ByteArray) {
        sender?.sendDisconnectPacket(data)
    }

    /**
     * Runs on the writer thread before its loop starts. The looper is published and waiters are
     * woken before the handler is built. Only then is the listener told that the writer is ready.
     */
    override fun onLooperPrepared() {
        super.onLooperPrepared()
        Logger.info(" initializing Looper...")
        synchronized(lock) {
            looper = Looper.myLooper()
            lock.notifyAll()
            createHandler()
        }
        Logger.info(" Looper initialized, devices Notified...")
        networkListener.onWriterReady()
    }

    fun setSocket(sock: Socket) {
        // Closing the old buffered stream also closes the stream it wraps, which belongs to the
        // previous socket.
        outputStream?.let {
            try {
                it.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        try {
            outputStream = BufferedOutputStream(sock.getOutputStream())
        } catch (e: IOException) {
            e.printStackTrace()
            runBlocking  {
                val localizedMessage = e.localizedMessage
                val stackTrace =e.printStackTrace()
                appLogger.addLine("WriterThread -> setSock IOException -> $localizedMessage StackTrace -> $stackTrace")

            }
        }
        // Clears the count for frames left over from an earlier connection.
        pendingCount = 0
    }

    @Synchronized
    fun createHandler() {
        if (handler == null) handler = WriterHandler(awaitLooper())
    }

    private fun log(message: String?) {
        Logger.log("Write Thread Log", message)
    }
}
