/*
 * Estimates remaining transfer time for a capability and combines per-item progress into one total
 * for display. start launches a ticking coroutine that drives counter, and stop cancels it and
 * resets the count. estimateTimeRemaining reads that count to pick between a rate-based estimate
 * and one built from per-capability figures held by packetDataHolder. aggregateProgress shares
 * lastSampleTime across calls to throttle how often a result is flagged for the UI.
 */
package app.context

import capability.Capability
import app.core.dispatch.DispatcherProvider
import session.TransferSessionRepository
import com.aomta.data.migration.api.model.APKTransferMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.transfer5.TransferProgress
import time.DateTimeProvider
import transfer.PacketDataHolder
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.currentCoroutineContext

class TransferSpeedEstimator(
    private val packetDataHolder: PacketDataHolder,
    private val transferSessionRepository: TransferSessionRepository,
    private val timeProvider: DateTimeProvider,
    private val dispatcher: DispatcherProvider,
) : SpeedEstimator {

    // Seconds elapsed since the estimator was started
    private val counter = MutableStateFlow(0L)
    private var job: Job? = null
    private val lastSampleTime = AtomicLong(0L)

    // After five seconds the measured rate is used instead of the per-capability estimate
    override fun estimateTimeRemaining(
        capability: Capability,
        totalCapabilityData: Long,
        currentCapabilityData: Long
    ): Long = runCatching {

        // The capability is resolved for both branches, but only the per-capability estimate uses
        // it; the rate-based estimate ignores it.
        val aopCapability = resolveCapability(capability)
        if (counter.value >= 5) {
            estimateFromRate(totalCapabilityData, currentCapabilityData)
        } else {
            estimateFromCapability(aopCapability, totalCapabilityData, currentCapabilityData)
        }

    }.getOrDefault(0L)

    /**
     * Sums transferred, estimatedTime and total over all entries; the summed estimatedTime is
     * passed as the first TransferProgress argument through the local named speed. The Boolean is
     * true once 2000 ms have passed since the last true result. lastSampleTime starts at 0, so the
     * first call sees a true result whenever the clock reads at least 2000.
     */
    override fun aggregateProgress(map: Map<*, TransferProgress>): Pair<TransferProgress, Boolean> {
        var total = 0L
        var transferred = 0L
        var speed = 0L
        map.forEach { entries ->
            transferred += entries.value.transferred
            speed += entries.value.estimatedTime
            total += entries.value.total
        }
        val shouldShowUi =
            timeProvider.currentTimeMillis() - lastSampleTime.get() >= PROGRESS_DATA_UI_INTERVAL_IN_MILLS
        if (shouldShowUi) {
            lastSampleTime.set(timeProvider.currentTimeMillis())
        }
        return TransferProgress(speed, transferred, total) to shouldShowUi
    }

    override suspend fun stop() {
        job?.cancel()
        counter.update { 0 }
    }

    override suspend fun start() {
        // Cancelling any earlier job first stops a repeated start from leaving two loops
        // incrementing the same counter.
        job?.cancel()
        counter.update { 0 }
        // The caller's context is combined with the io dispatcher, so the loop is a child of the
        // caller's Job and is cancelled along with it, while start itself returns right after
        // launching.
        job = CoroutineScope(currentCoroutineContext() + dispatcher.io).launch {
            while (isActive) {
                delay(SECOND_INTERVAL)
                counter.update { it + 1 }
            }
        }
    }

    private fun estimateFromRate(totalCapabilityData: Long, currentCapabilityData: Long) =
        kotlin.runCatching {
            val remainBytes = totalCapabilityData - currentCapabilityData
            // Average bytes per second since start, using integer division. With counter at 10 and
            // 5,000,000 bytes done, currSpeed is 500,000, so 2,500,000 remaining bytes give 5 ×
            // 1000 = 5000 ms. If no bytes were sent yet, the division by zero throws, and the
            // result becomes 0.
            val currSpeed = currentCapabilityData / counter.value
            return@runCatching (remainBytes / currSpeed) * SECOND_INTERVAL
        }.getOrDefault(0L)

    private fun estimateFromCapability(
        capability: Capability,
        totalCapabilityData: Long,
        currentCapabilityData: Long
    ) = kotlin.runCatching {
        val remainBytes = totalCapabilityData - currentCapabilityData
        val timeEstimationResponse = packetDataHolder.getTimeEstimationDetails()
        // first throws when no entry's name matches the capability key, and runCatching turns that
        // into 0.
        val data = timeEstimationResponse.first {
            it.name == capability.key
        }
        // With a null est_time, each remaining byte counts as 1.
        val real = (remainBytes * (data.est_time?.toDouble() ?: 1.0))
        // Rounds to the nearest whole number. For example, 300 remaining bytes with est_time 0.5
        // give 150.
        return@runCatching kotlin.math.round(real).toLong()
    }.getOrDefault(0L)

    // App lists are estimated like apps, app sizes like files
    private fun resolveCapability(capability: Capability) =
        when (capability) {
            Capability.APPS -> {
                when (transferSessionRepository.getApkTransferMode()) {
                    APKTransferMode.APK_MODE_LIST -> capability
                    APKTransferMode.APK_MODE_SIZE -> Capability.FILES
                }
            }

            else -> capability
        }

    private companion object {
        /**
         * Minimum gap between two aggregateProgress results flagged for the UI.
         */
        const val PROGRESS_DATA_UI_INTERVAL_IN_MILLS = 2000L
        /**
         * The length of one tick of the counter loop, and also the factor that turns the
         * rate-based estimate from seconds into milliseconds.
         */
        const val SECOND_INTERVAL = 1000L
    }

}
