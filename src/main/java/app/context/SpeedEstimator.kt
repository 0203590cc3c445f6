package app.context

import app.capability.Capability
import app.transfer5.TransferProgress

/**
 * Estimates a category's remaining time from the bytes done so far, and sums the categories'
 * progress; start and stop run its clock.
 */
interface SpeedEstimator {
    /** Milliseconds left for the category's remaining bytes. */
    fun estimateTimeRemaining(capability: Capability, totalCapabilityData: Long, currentCapabilityData: Long): Long

    /** The summed progress, and whether enough time has passed to show it. */
    fun aggregateProgress(map: Map<*, TransferProgress>): Pair<TransferProgress, Boolean>

    suspend fun stop()

    suspend fun start()
}
