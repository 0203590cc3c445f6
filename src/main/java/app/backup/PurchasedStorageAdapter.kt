/*
 * Implements RetryPolicy by forwarding each call to a SyncStateStore, so all retry state lives in
 * that store. Reset clears its session, delays read and write the last sync time, and scaling uses
 * shiftTimestamp.
 */
package app.backup

import app.storage3.RetryPolicy
import app.storage3.SyncStateStore

class PurchasedStorageAdapter(
    private val purchasedStorage: SyncStateStore
) : RetryPolicy {
    override fun reset() { purchasedStorage.clearSession() }
    override fun getRetryDelay(): Long = purchasedStorage.getLastSyncTime()
    override fun scaleDelay(delay: Long): Long = purchasedStorage.shiftTimestamp(delay)
    override fun setRetryDelay(delay: Long) { purchasedStorage.setLastSyncTime(delay) }
    override fun getMaxRetries(): Long = purchasedStorage.getLastSyncTime()
    override fun setMaxRetries(value: Long) { purchasedStorage.setExpiry(value) }

}
