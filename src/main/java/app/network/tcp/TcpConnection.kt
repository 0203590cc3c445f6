/*
 * Reads length-prefixed frames from a socket input stream on a dedicated read thread and hands
 * each complete frame to a queue, whose own worker thread passes it to the TcpSocket's sendPacket.
 * Construction starts the read coroutine. That coroutine sets running, starts the PacketQueue
 * worker, then waits on lock until attachSocket supplies a stream. The read loop, the worker, the
 * observer and disconnect share running, inputStream, lastPacketReceivedTime and bufferTimeOut
 * across threads. A frame whose first byte is zero starts an observer that calls onConnectionLost
 * when no data arrives within bufferTimeOut. disconnect clears running, closes the stream and
 * wakes both the read thread and the worker so their loops can end.
 */
package app.network.tcp

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.newSingleThreadContext
import app.logging.Logger
import packet.ByteData
import packet.Packet
import packet.TimeCalculation
import app.repository5.AppLogger

/**
 * Needs context for the memory class lookup, mTCPSocket as the target of queued frames and the
 * source of connection state, and appLogger for failures. Reading starts inside the constructor.
 */
internal class TcpConnection(private val context: Context,
    private val mTCPSocket: TcpSocket,
    private val appLogger: AppLogger
) {
    companion object

    /**
     * SupervisorJob keeps a failure of the read coroutine or the observer from cancelling the
     * other children of this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob(null))

    /**
     * Volatile because the read coroutine and disconnect write it, while the worker and the
     * observer read it on other threads.
     */
    @Volatile
    private var running: Boolean = false

    /**
     * This flag will indicate that TcpSocket is closing
     */
    private var closing: Boolean = false

    // Lock the read thread waits on until a socket is attached
    private val lock = java.lang.Object()

    /**
     * Size of the length prefix in front of each frame; ByteBuffer.int consumes exactly these four
     * bytes.
     */
    private val bufferSize: Int = 4

    /**
     * Holds the prefix while it arrives in pieces across several reads.
     */
    private val buffer: ByteArray = ByteArray(bufferSize)

    private var readJob: Job? = null

    // The threads of the read coroutine and of the packet worker, each closed once its coroutine
    // has finished, so that they end with the connection.
    private val readContext = newSingleThreadContext("Read Thread Coroutine")
    private val workerContext = newSingleThreadContext(" ProcessWorker Coroutine")

    /**
     * Counts filled prefix bytes and stays within 0..3 between reads. attachSocket resets it so a
     * new stream starts with a fresh prefix.
     */
    private var bytesRead: Int = 0

    private var inputStream: BufferedInputStream? = null

    /**
     * Set true by attachSocket or disconnect and not reset in this class, so the read loop waits
     * on lock only until the first of those calls.
     */
    private var notified: Boolean = false

    /**
     * Zero means no data seen yet. The observer takes no action while it is zero, and disconnect
     * sets it back to zero.
     */
    private var lastPacketReceivedTime: Long = 0L

    /**
     * Observer timeout in milliseconds, never below 30000; body reads that block longer raise it.
     */
    private var bufferTimeOut: Long = 30000L

    private var observerJob: Job? = null

    /**
     * start runs when a prefix completes, and accumulate runs only for frames whose first byte is
     * nonzero.
     */
    private var readStats: TimeCalculation = TimeCalculation()

    private var writeStats: TimeCalculation = TimeCalculation()

    private val packetQueue: PacketQueue = PacketQueue()

    init {

        // launch returns the job at once, so readJob is set before the two handlers below are
        // attached.
        startReadThread()
        readJob?.invokeOnCompletion { logError(it) }
        // Frees the single read thread once the read coroutine ends, whether normally, by cancel
        // or by failure.
        readJob?.invokeOnCompletion { readContext.close() }


    }

//region queue
    inner class PacketQueue {
        /**
         * Scope of the Coroutine
         */
        private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob(null))

        /**
         * Job of the worker coroutine
         */
        private lateinit var processWorkerCoroutine: Job

        /**
         * The queue itself.
         */
        private val queue: BlockingQueue<ByteData> = LinkedBlockingDeque()

        /**
         * Capacity of the queue. If the queue becomes full, enqueue waits until there is room.
         */
        private val capacity: Int = computeCapacity()

        /**
         * Logs the errors coming from the Queue Worker
         */
        private fun logError(th: Throwable?) {
            Logger.error(th?.message)
        }

        /**
         * Add the packet to the queue; if full, the coroutine should wait
         */
        suspend fun enqueue(packet: ByteData) {

            // Polls once a second instead of blocking. With capacity 10 and ten items queued, the
            // read coroutine suspends here and stops reading the socket until the worker takes
            // one.
            while (queue.size >= capacity) {
                delay(1000)

            }

            // LinkedBlockingDeque without a bound always accepts add, so the limit is kept only by
            // the loop above.
            queue.add(packet)
        }

        /**
         *  The queue itself
         */
        fun getQueue(): BlockingQueue<ByteData> {
            // Lets disconnect add a wake-up item directly, bypassing the capacity wait.
            return queue
        }

        /**
         * Calculate the queue capacity depending on the memory class of the app
         * on the device.
         */
        private fun computeCapacity(): Int {

            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            val memoryClass: Int

            val flags = context.applicationInfo.flags

            // Uses the larger limit only when the app requests a large heap; both values are in
            // megabytes.
            memoryClass = if (flags and ApplicationInfo.FLAG_LARGE_HEAP != 0)
                activityManager.largeMemoryClass
            else
                activityManager.memoryClass

            // The ranges overlap at their ends and the first match wins, so 100 gives 5, 200 gives
            // 10 and 256 gives 20. Values below 0 or above 2000 fall through to 25.
            if (memoryClass in 0..100) {
                return 5
            }

            if (memoryClass in 100..200) {
                return 10
            }

            if (memoryClass in 200..300) {
                return 20
            }

            if (memoryClass in 300..400) {
                return 25
            }

            if (memoryClass in 400..500) {
                return 30
            }

            if (memoryClass in 500..2000) {
                return 40
            }

            return 25
        }

        /**
         * Launch a coroutine which will dequeue the packets and send them
         */
        fun startWorker() {
                // Runs on its own single thread, so a slow send holds up reading only through the
                // capacity wait in enqueue.
                processWorkerCoroutine = scope.launch(workerContext) {

                    Logger.debug(Thread.currentThread().name + " Started Processing")
                    while (running) {
                        try {
                            // Blocks the worker thread until an item arrives; disconnect adds one
                            // so this call returns after shutdown.
                            val item = queue.take()


                            val packet = if (item != null) {
                                Packet(item.data)
                            } else {
                                null
                            }
                            writeStats.start()
                            // Checked again after take, so the wake-up item from disconnect is not
                            // sent. The write stats are still started and accumulated around the
                            // skipped send.
                            if (running) {
                                mTCPSocket.sendPacket(packet)
                            }
                            writeStats.accumulate()

                        } catch (e: Exception) {
                            // A failed send is logged, and the loop continues with the next item
                            // while running holds.
                            e.printStackTrace()
                            appLogger.addLine(
                                "ReadThread -> ProcessWorker Exception " + e.localizedMessage + " StackTrace ->  "
                                        + e.stackTraceToString()
                            )
                        }

                    }

                }
                processWorkerCoroutine.invokeOnCompletion {
                    logError(it)
                    // Once closed, the worker context no longer accepts coroutines.
                    workerContext.close()
                }
        }

    }

    //endregion

    /**
     * Logging the any Error coming from the Reading Thread
     */
    private fun logError(th: Throwable?) {
        Logger.error(th?.message)


    }

    private fun startReadThread() {
        Logger.debug("Read Thread Started")
        readJob = scope.launch(readContext) {


                running = true

                closing = false

                // Started only after running is true, because the worker loop exits at once while
                // it is false.
                packetQueue.startWorker()

                while (running) {
                    Logger.debug(" Read thread Before isNotified")
                    if (!notified) {
                        Logger.debug("Read Thread -> inside isNotified")
                        synchronized(lock) {
                            Logger.debug("Read Thread-> inside Synchronised")
                            try {
                                // Checked again under the lock. attachSocket sets notified while
                                // holding the same lock, so a notify issued before this point is
                                // not missed.
                                if (!notified) {
                                    lock.wait()
                                }
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                                // runBlocking completes the log call on this thread while the lock
                                // is still held.
                                runBlocking {
                                    appLogger.addLine("ReadThread -> InterruptedException -> ${e.localizedMessage} StackTrace -> ${e.printStackTrace()}")
                                }

                            }

                        }
                    }

                    Logger.debug(" Read thread After isNotified")


                    Logger.debug("Read Thread Before Reading")
                    try {
                        // Re-evaluated after each inner loop ends, so a stream replaced by
                        // attachSocket is read on the next pass.
                        while (mTCPSocket.socket != null && mTCPSocket.socket!!.isConnected
                            && running && inputStream != null) {
                            Logger.debug("Read Thread Started Reading")
                            // Keeps reading until the stream ends or a read fails
                            do {
                                // Asks only for the missing prefix bytes, from 1 to 4, so no body
                                // byte is read into the prefix buffer.
                                val size = bufferSize - bytesRead

                                try {
                                    val read = inputStream!!.read(buffer, bytesRead, size)


                                    if (read == -1) {
                                        break
                                    } else {

                                        lastPacketReceivedTime = System.currentTimeMillis()
                                        bytesRead += read
                                        // The prefix is complete. bytesRead goes back to 0 before
                                        // the body is read, so the next frame starts cleanly.
                                        if (bytesRead == bufferSize) {
                                            bytesRead = 0

                                            readStats.start()
                                            // ByteBuffer defaults to big-endian, so prefix bytes
                                            // 00 00 01 00 give a body length of 256.
                                            val byteFrom = ByteBuffer.wrap(buffer)
                                            var dataLength = byteFrom.int
                                            if (dataLength < 0) {
                                                // Caught by the catch below, which ends the inner
                                                // loop; the connection is then reported lost if
                                                // running holds.
                                                throw IOException("Invalid packet length $dataLength")
                                            }
                                            // Storage grows with the bytes actually received
                                            val chunk = ByteArray(minOf(dataLength, 8192))
                                            // A length of 20000 gives an 8192-byte chunk and reads
                                            // of at most 8192, 8192 and 3616 bytes. A length of 0
                                            // skips the loop and leaves packetData empty.
                                            val received = ByteArrayOutputStream(chunk.size)

                                            var totalbytesRead = 0
                                            while (dataLength > 0) {

                                                val oldTime = System.currentTimeMillis()
                                                // Time Out Calculations
                                                val packetRead = inputStream!!.read(
                                                    chunk,
                                                    0,
                                                    minOf(dataLength, chunk.size)
                                                )

                                                val newTime = System.currentTimeMillis()

                                                // A body read that blocks for 45000 ms sets the
                                                // observer timeout to 45000. Any read under 30 s
                                                // sets it back to 30000.
                                                bufferTimeOut = (newTime - oldTime).coerceAtLeast(30000L)
                                                lastPacketReceivedTime = System.currentTimeMillis()

                                                if (packetRead != -1) {

                                                    received.write(chunk, 0, packetRead)
                                                    totalbytesRead += packetRead
                                                    dataLength -= packetRead

                                                } else {
                                                    // End of stream in the middle of a body. The bytes
                                                    // received so far are dropped below.
                                                    break
                                                }
                                            }
                                            val packetData = received.toByteArray()

                                            // Reached when the stream ended mid-body or the length
                                            // was zero. The frame is not queued, and since
                                            // bytesRead is already 0, the next read starts a new
                                            // prefix.
                                            if (dataLength > 0 || packetData.isEmpty()) {

                                            } else {
                                                // A frame whose first byte is zero starts the
                                                // inactivity observer instead of being timed; the
                                                // frame is queued either way.
                                                if (packetData[0].toInt() == 0) {
                                                    startPacketObserver()
                                                } else {
                                                    readStats.accumulate()
                                                }

                                                Logger.debug("Read Thread Read Packet!")
                                                // May suspend the read coroutine until the queue
                                                // drops below its capacity.
                                                packetQueue.enqueue(ByteData(packetData))
                                            }


                                        }
                                    }
                                } catch (ex: SocketTimeoutException) {
                                    appLogger.addLine("ReadThread -> runReadThread() connection disconnect, causes -> SocketTimeoutException ${ex.localizedMessage} StackTrace ->  ${ex.printStackTrace()}")

                                    Logger.warn("Reader thread, connection disconnect, causes = " + ex.message + ")")
                                    // A read timeout ends the inner loop like any other read
                                    // failure.
                                    break
                                } catch (ex: Exception) {
                                    appLogger.addLine("ReadThread -> runReadThread() connection disconnect, causes -> Exception ${ex.localizedMessage} StackTrace ->  ${ex.printStackTrace()}")

                                    Logger.warn("Reader thread,connection disconnect, causes = " + ex.message + ")")
                                    ex.printStackTrace()
                                    break
                                }
                            } while (size >= 0)

                            // Only while running is true. After disconnect clears it, the read
                            // failure caused by the closed stream ends the loop without reporting
                            // a lost connection.
                            if (running) {
                                appLogger.addLine("disconnected ReadThread after exception")
                                mTCPSocket.onConnectionLost()
                            }
                        }
                        Logger.debug("Read thread While Loop terminated")
                    } catch (e: Exception) {
                        // Failures from onConnectionLost or the socket checks land here, and the
                        // outer loop then runs again while running holds.
                        e.printStackTrace()
                        appLogger.addLine("ReadThread -> runReadThread() connection disconnect, causes -> Main Exception ${e.localizedMessage} StackTrace ->  ${e.printStackTrace()}")
                        Logger.warn("connection disconnect, causes =  " + e.message + ")")
                    }


                }
                Logger.debug("Read thread Coroutine Completed")

        }
        // Logged as soon as launch returns, while the coroutine keeps running on the read thread.
        Logger.debug("Read Thread Running Block ended")

    }

    /**
     * Attaches the input stream of the socket and wakes up the read thread
     */
    fun attachSocket(sock: Socket){
        try {
            // Closing the previous stream, which for a socket stream also closes its socket, ends
            // any read blocked on it with an exception.
            inputStream?.close()
            inputStream = BufferedInputStream(sock.getInputStream())
            bytesRead = 0
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // notified is set under the lock, so the waiting read thread sees it once it reacquires
        // the lock after notify.
        synchronized(lock){
            lock.notify()
            notified = true
        }
    }

    fun setClosing(flag: Boolean){
        closing = flag
    }

    fun disconnect(){
        // Cleared first so the read loop, the worker, the send check and the observer all see
        // shutdown before the wake-ups below.
        running = false

            // Cancellation does not interrupt a blocking read; closing the stream below is what
            // unblocks it.
            readJob?.cancel()
            readJob = null
            observerJob?.cancel()
            observerJob = null
            lastPacketReceivedTime = 0L
            if(inputStream != null){
                try {
                    inputStream?.close()
                }catch (e:Exception){
                    e.printStackTrace()
                }
                inputStream = null
            }
        // Wakes the read thread if it is still waiting for its first stream, so it can see running
        // is false and finish.
        synchronized(lock){
            lock.notify()
            notified = true
        }
        // Wakes the packet worker blocked in take, so it sees running is false and finishes. The
        // one-byte packet is not sent, as running is already false.
        packetQueue.getQueue().add(ByteData(ByteArray(1)))
    }

    //Functions related to the timing stats

    /**
     * Read Stats
     */
    fun getReadStats(): TimeCalculation {
        // Returns the same instance the read loop updates, so its values keep changing while a
        // caller holds it.
        return readStats
    }
    /**
     * Write Stats
     */
    fun getWriteStats(): TimeCalculation {
        return writeStats
    }

    /**
     * Disconnects when no packet has been received within the timeout
     */
    private fun startPacketObserver() {
        // At most one observer runs at a time; a zero-first-byte frame arriving while one is
        // active does nothing here.
        if (observerJob != null && observerJob?.isActive == true) {
            return
        } else {

            // Launched on the IO scope rather than the read thread, so checks continue while a
            // read is blocked.
            observerJob = scope.launch {
               while (running && isActive) {

                    // With a 30000 ms timeout and a check every 5000 ms, a silence is noticed
                    // between 30 and 35 seconds after the last data.
                    if ((System.currentTimeMillis() - lastPacketReceivedTime) >= bufferTimeOut
                        && lastPacketReceivedTime != 0L && mTCPSocket.isSocketConnected) {
                        appLogger.addLine(
                            "Packet Time Observer disconnect " +
                                    "lastPacketReceivedTime = " + lastPacketReceivedTime)

                        mTCPSocket.onConnectionLost()
                        // Ends this observer and clears the field, so the next zero-first-byte
                        // frame can start a new one.
                        observerJob?.cancel()
                        observerJob = null

                    }

                   delay(5000)

                }

            }

        }

    }


}
