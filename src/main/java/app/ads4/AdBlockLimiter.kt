/*
 * Counts ad shows in memory and, when the count reaches the limitation's maximum, saves the block
 * start time to storage and resets the count. isBlocked is true while the limit is reached or
 * until the block duration has passed since that start. Without setAdLimitation the count never
 * starts a block.
 */
package app.ads4

import app.ads2.AdLimitation
import app.storage3.KeyValueStore2 as KeyValueStore
import app.time.TimeProvider

class AdBlockLimiter(
    private val storage: KeyValueStore,
    private val timeProvider: TimeProvider
) : AdBlockChecker {
    private var showCount = 0
    private var limitation: AdLimitation? = null
    private var blockStartTime: Long = storage.loadOrDefault(AD_BLOCK_TIME_KEY, -1L, Long::class.java)

    override fun isBlocked(): Boolean =
        isLimitReached() || isBlockExpired().not()

    override fun isLimitActive() = limitation?.isEnabled() == true

    override fun recordAdShown() {
        showCount++
        startBlockIfNeeded()
    }

    override fun setAdLimitation(adLimitation: AdLimitation) {
        limitation = adLimitation
    }

    private fun startBlockIfNeeded() {
        if (isLimitReached()) {
            storage.store(AD_BLOCK_TIME_KEY, timeProvider.now())
            blockStartTime = timeProvider.now()
            showCount = 0
        }
    }

    private fun isLimitReached() = limitation?.let { showCount >= it.maxShowCount() } == true

    private fun isBlockExpired(): Boolean {
        // The stored default of -1 means no block was ever started, so it counts as expired.
        if (blockStartTime < 0L) return true
        val elapsed = timeProvider.now() - blockStartTime
        // Example: duration 60000 with start 1000 keeps blocking until now exceeds 61000; with no
        // limitation the duration is 0.
        return elapsed > (limitation?.blockDurationMillis() ?: 0L)
    }

    companion object {
        private const val AD_BLOCK_TIME_KEY = "AD_BLOCK_TIME_KEY"
    }
}
