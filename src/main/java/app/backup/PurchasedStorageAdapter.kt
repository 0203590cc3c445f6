package app.backup

import app.storage3.RetryPolicy
import app.storage3.SyncStateStore

/**
 * Every RetryPolicy call goes straight to purchasedStorage; the adapter keeps no state of its own.
 */
class PurchasedStorageAdapter(
    private val purchasedStorage: SyncStateStore
) : RetryPolicy {
    override fun clearSession() { purchasedStorage.clearSession() }
    override fun getLastSyncTime(): Long = purchasedStorage.getLastSyncTime()
    override fun shiftTimestamp(delay: Long): Long = purchasedStorage.shiftTimestamp(delay)
    override fun setLastSyncTime(delay: Long) { purchasedStorage.setLastSyncTime(delay) }
    override fun getLatestSyncTime(): Long = purchasedStorage.getLastSyncTime()
    override fun setExpiry(value: Long) { purchasedStorage.setExpiry(value) }

}
