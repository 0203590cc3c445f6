/*
 * Estimates a transfer time from the per-capability details held by PacketDataHolder, matching the
 * key against Detail.name; a missing match or any exception gives 0.
 */
package com.zalrozo.migration.capabilities.time

import app.capability.CapabilityEstimator
import transfer.PacketDataHolder

class TimeEstimator(
    private val packetDataHolder: PacketDataHolder
) : CapabilityEstimator {
    override fun getCapabilityEstimationTime(
        key: String,
        totalSize: Long,
        withSent: Long,
        directTransfer: Boolean
    ): Long {
        return runCatching {
            val sentSize = totalSize - withSent
            val data = key
            val scalePayload = packetDataHolder.getTimeEstimationDetails().find { it.name == data }

            scalePayload?.let {
                // Prefer the numeric estimate, fall back to parsing the textual one
                val estTime = it.estimatedTime?.toDouble() ?: it.est_time.toDoubleOrZero()
                val estimationMillis = sentSize * estTime / 1000

                (estimationMillis + if (directTransfer && estimationMillis % 1000 >= 5) 1 else 0).toLong()
            } ?: 0L
        }.getOrDefault(0L)
    }

    /**
     * A null or unparseable string yields 0.0, which makes the estimate 0.
     */
    fun String?.toDoubleOrZero() = runCatching { this?.toDouble() ?: 0.0 }.getOrDefault(0.0)
}
