/*
 * Measures download speed by running several HTTP downloads in parallel and reporting megabits per
 * second as a flow of events. measure launches the downloads as child coroutines, then polls every
 * 100 ms and emits the latest speed until the time limit passes or the run is cancelled. The
 * downloaders and the poller share the instance fields: readers add to bytes and refresh
 * currentMbps, while the poller advances elapsed, which the readers check as their stop condition.
 */
package app.speedtest3

import app.network.SpeedEvents
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.InputStream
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
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

class SpeedTest : SpeedSource {
	/**
	 * Total bytes read by all downloaders in the current run; measure resets it to zero at the
	 * start.
	 */
	private var bytes = 0
	/**
	 * Seconds since startTime, written by the monitor loop and read by each downloader to decide
	 * when to stop reading.
	 */
	private var elapsed = 0.0
	private var startTime: Long = 0
	private var currentTime: Long = 0
	private var threads = DEFAULT_THREADS
	private var timeLimit = DEFAULT_TIME_LIMIT
	private var cancelled = false
	private var running = false
	private var finalMbps = 0.0
	private var currentMbps = 0.0
	private var failed = false
	
	override suspend fun measure(testURL: String): Flow<SpeedEvents> {

		// Marks the run as failed when a download throws
		val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
			CoroutineExceptionHandler {
			override fun handleException(context: CoroutineContext, exception: Throwable) {
				exception.printStackTrace()
				// Setting cancelled ends the monitor loop on its next tick, and it also stops the
				// other readers after their current read.
				cancel()
				failed = true
			}
		}
		return flow {
			emit(SpeedEvents.Started)
			// Initialize with zero progress immediately
			emit(SpeedEvents.Progress(value = 0.0))
			try {
				// A failed child does not cancel the others
				supervisorScope {
					// Reset values
					bytes = 0
					elapsed = 0.0
					startTime = System.currentTimeMillis()
					// Each child runs downloadFile on its own. getOrThrow rethrows a captured
					// download error so that it reaches the handler above.
					repeat(times = threads) { threadNumber ->
						launch(context = coroutineExceptionHandler) {
							downloadFile(testURL).getOrThrow()
						}
					}
					
					// Monitor progress while downloads run
					while (true) {
						// This tick sets the reporting rate at about ten progress events per
						// second.
						delay(timeMillis = 100)
						running = true
						currentTime = System.currentTimeMillis()
						elapsed = (currentTime - startTime) / 1000.0
						emit(SpeedEvents.Progress(value = currentMbps))
						// Stop at the time limit or on cancellation
						val shouldStop = (elapsed >= timeLimit) || cancelled
						if (shouldStop) {
							break
						}
					}
					
					running = false
					
					// Check for errors before completion
					if (failed) {
						// On failure only Finished is emitted, and no final speed is computed.
						emit(SpeedEvents.Finished)
					}
					
					// Calculate final results
					if (failed.not()) {
						currentTime = System.currentTimeMillis()
						elapsed = (currentTime - startTime) / 1000.0
						// Final speed calculation
						finalMbps = round(("${(bytes * 8L) / 1E06 / elapsed}").toDouble(), digits = 2)
						running = false
						emit(SpeedEvents.Progress(value = finalMbps))
					}
				}
			}
			catch (e: Throwable) {
				e.printStackTrace()
				throw e
			}
		}.flowOn(context = Dispatchers.Default)
	}
	
	private fun round(value: Double, digits: Int): Double {
		require(digits >= 0)
		return try {
			// BigDecimal rejects NaN and infinity, which arise when the elapsed time is zero, so
			// those inputs fall through to 0.0.
			BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).toDouble()
		} catch (e: Exception) {
			0.0
		}
	}
	
	private fun updateSpeed(bytes: Int, elapsedSeconds: Double) {
		val mbps = if (bytes >= 0) {
			// This takes the shared byte total from all threads but the elapsed time from this
			// reader's own start.
			round(value = ("${(bytes * 8L) / 1E06 / elapsedSeconds}").toDouble(), digits = 2)
		}
		else {
			0.0
		}
		currentMbps = mbps
	}
	
	private fun cancel() {
		cancelled = true
	}
	
	/**
	 * Downloads test images from [testURL], largest first, and counts the bytes read.
	 */
	private suspend fun downloadFile(testURL: String): Result<Unit?> = withContext(context = Dispatchers.Default) {
		runCatching {
			val startedAt = System.currentTimeMillis()
			// Sizes are tried in this order. A non-200 answer moves on to the next entry, and the
			// smaller images come last.
			val fileSizeList = listOf("4000x4000", "4000x4000", "4000x4000", "4000x4000", "3000x3000", "2000x2000", "1000x1000")
			// Try each file size until one succeeds
			var inputStream: InputStream? = null
			var connection: HttpURLConnection? = null
			try {
			for (fileSize in fileSizeList) {
				val url = URL("${testURL}random$fileSize.jpg")
				connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
				connection.connect()
				if (connection.responseCode == 200) {
					// 10 KB read buffer
					val buffer = ByteArray(size = 10240)
					inputStream = connection.inputStream
					var length = 0

					do {
						if (inputStream != null) {
							length = inputStream.read(buffer)
						}
						// End of stream
						if (length == -1) break
						// Locking on the instance keeps concurrent readers from losing each
						// other's increments.
						synchronized(this@SpeedTest) { bytes += length }
						// Calculate speed based on current elapsed time
						val currentTime = System.currentTimeMillis()
						val elapsedTime = (currentTime - startedAt) / 1000.0
						updateSpeed(bytes, elapsedTime)
					}
					// Reading goes on while the monitor's elapsed stays within the limit and no
					// cancel was requested.
					while (elapsed <= timeLimit && cancelled.not())
					// Only the first size that answers 200 is downloaded.
					break
				}
				else {
					// File not found or error, close it and try smaller size
					connection.disconnect()
				}
			}
			
			} finally {
				// Clean up resources
				inputStream?.close()
				connection?.disconnect()
			}
		}
	}
	
	companion object {
		private val DEFAULT_TIME_LIMIT = 10
		private val DEFAULT_THREADS = 4
	}
}
