/*
 * Measures upload throughput to a URL: several coroutines repeatedly POST a fixed buffer while the
 * flow polls shared counters and emits speed readings. measure resets the count, records startTime
 * and launches speedThreshold upload workers. It then emits currentSpeed every 100 ms until
 * stopped is set or durationSeconds pass, and finally emits either Failed or an average speed.
 * Workers add to threadCount and recompute currentSpeed under a lock on the tester, while stopped
 * and failed are plain shared flags. Exceptions reaching the flow's catch are turned into Error.
 */
package app.speedtest3

import app.network.SpeedInfo
import java.io.OutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class SpeedTester : SpeedSource {

    companion object {
        const val DEFAULT_DURATION_SECONDS = 10 // 默认持续时间 10 秒
        const val DEFAULT_SAMPLE_COUNT = 10
        const val DEFAULT_SPEED_THRESHOLD = 4 // 默认并发上传数
    }

    private var startTime: Long = 0 // 上传开始时间
    private var endTime: Long = 0 // 上传结束时间
    private var elapsedSeconds = 0.0 // 上传用时(秒)
    private var currentSpeed = 0.0 // 当前实时上传速度
    private var averageSpeed = 0.0 // 平均上传速度
    private var durationSeconds: Int = DEFAULT_DURATION_SECONDS // 持续时间
    /**
     * Holds the cumulative kilobytes acknowledged by all workers, not a thread count.
     */
    private var threadCount: Int = 0
    private var speedThreshold: Int = DEFAULT_SPEED_THRESHOLD
    private var stopped = false
    private var failed = false

    override suspend fun measure(url: String): Flow<SpeedInfo?> = flow {
        emit(SpeedInfo.Speed(0.0))
        // Handles exceptions escaping a worker: it prints them, ends the polling loop and marks
        // the run as failed.
        val handler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
                stop()
                failed = true
            }
        }
        // With the default 10 seconds this allows 20,000 ms, and the block returns only after
        // every launched upload finishes.
        withTimeout(durationSeconds * 2 * 1000L) {
            threadCount = 0
            startTime = System.currentTimeMillis() // 上传开始时间
            for (i in 1..speedThreshold) {
                launch(handler) {
                    upload(url)
                }
            }
            delay(100)
            while (true) {
                endTime = System.currentTimeMillis() // 上传结束时间
                elapsedSeconds = (endTime - startTime) / 1000.0
                emit(SpeedInfo.Speed(currentSpeed))
                // Stops polling when any worker has stopped the test or the configured duration
                // has elapsed.
                if (stopped || elapsedSeconds >= durationSeconds) break
                delay(100)
            }
            if (failed) emit(SpeedInfo.Failed)
            if (!failed) {
                // 上传结束时间
                endTime = System.currentTimeMillis()
                // 上传用时(秒)
                elapsedSeconds = (endTime - startTime) / 1000.0
                // 上传速度(Mbps)
                averageSpeed = ((threadCount / 1000.0) * 8 / elapsedSeconds).roundTo()
                emit(SpeedInfo.Speed(averageSpeed))
            }
        }
    }.catch {
        emit(SpeedInfo.Error)
    }.flowOn(Dispatchers.IO)

    /**
     * Rounds half up to scale places; a non-finite value makes BigDecimal throw, which yields 0.0
     * instead.
     */
    private fun Double.roundTo(scale: Int = 2): Double {
        require(scale >= 0)
        return try {
            val bigDecimal = BigDecimal(this)
            bigDecimal.setScale(scale, RoundingMode.HALF_UP).toDouble()
        } catch (e: Exception) {
            return 0.0
        }
    }

    private fun updateCurrentSpeed(bytes: Int, elapsedTime: Double) {
        // 上传速度(Mbps)
        currentSpeed = if (bytes >= 0) ((bytes / 1000.0) * 8 / elapsedTime).roundTo() else {
            0.0
        }
    }

    private fun stop() {
        stopped = true
    }

    /**
     * 通用上传请求
     */
    private suspend fun upload(urlString: String) = withContext(Dispatchers.IO) {
        kotlin.runCatching {
            val url = URL(urlString)
            // 上传字节数
            val bytes = 1024 * 150
            // 缓存大小
            val bufferSize = 1024 * 150
            val buffer = ByteArray(bufferSize)
            var conn: HttpURLConnection
            var out: OutputStream? = null
            var duration = 0.0
            do {
                val urlConnection = url.openConnection() as HttpURLConnection
                conn = urlConnection
                try {
                    conn.doOutput = true
                    conn.requestMethod = "POST"
                    conn.setRequestProperty("Connection", "Keep-Alive")
                    conn.connect()
                    out = conn.getOutputStream()
                    // Sends the whole 150 KiB zero-filled buffer in one write per request.
                    out?.write(buffer, 0, bytes)
                    out?.flush()
                    val respCode = urlConnection.responseCode
                    val endTime = System.currentTimeMillis() // 获取截止当前的时间戳
                    if (respCode == HttpURLConnection.HTTP_OK) {
                        // 累计上传的 KB 数
                        synchronized(this@SpeedTester) {
                            // Each successful response adds 150 (153,600 / 1024) to the shared
                            // total, measured from the shared startTime.
                            threadCount += bytes / 1024
                            duration = (endTime - startTime) / 1000.0
                            updateCurrentSpeed(threadCount, duration)
                        }
                    } else {
                        // Any non-200 response stops every worker and the polling loop, not just
                        // this one.
                        stop()
                        duration = 0.0
                    }
                } finally {
                    out?.close()
                    conn.disconnect()
                }
            } while (!(duration > durationSeconds) && !stopped)
            out?.close()
            conn.disconnect()
            Unit
        }.onFailure {
            it.printStackTrace()
            // Runs when a request throws, so one failing worker ends the whole test as Failed.
            stop()
            failed = true
        }
    }
}
