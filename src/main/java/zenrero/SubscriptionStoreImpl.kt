/*
 * Keeps sync-related numbers and a token in a KeyValueStore under three fixed keys, and missing
 * numbers read as zero. The purchased-storage value is returned by getLastSyncTime.
 * setLastSyncTime, setExpiry and clearSession change that value, and the first two read the
 * current value before writing. setRetryCount stores a shifted timestamp under the trial-expiry
 * key that getSessionId reads back. setDeviceName writes the token, and nothing in this class
 * reads it.
 */
package zenrero

import datastore.KeyValueStore
import app.storage3.SyncStateStore
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.min

class SubscriptionStoreImpl(private val storage: KeyValueStore) : SyncStateStore {

    override fun getLastSyncTime(): Long = purchasedStorage

    override fun getSessionId(): Long =
        storage.loadOrDefault(SUB_TRIAL_EXPIRY_DATE_KEY, 0L, Long::class.java) as Long

    /**
     * Adds to the stored value rather than replacing it: a stored 5 with argument 3 leaves 8. The
     * parameter shadows the field, which is why the qualified this is used.
     */
    override fun setLastSyncTime(storage: Long) {
        this@SubscriptionStoreImpl.storage.store(PURCHASED_STORAGE_KEY, storage + purchasedStorage)
    }

    override fun setDeviceName(token: String) {
        this@SubscriptionStoreImpl.storage.store(SUB_PURCHASE_TOKEN, token)
    }

    override fun setRetryCount(subTrialExpiryDate: Long, retryCount: Int) {
        storage.store(SUB_TRIAL_EXPIRY_DATE_KEY, addMonths(subTrialExpiryDate, retryCount))
    }

    override fun shiftTimestamp(storage: Long): Long {
        // The Int product 1073741824 is widened to Long when it is multiplied by storage. For
        // example, 2 gives 2147483648, and very large inputs wrap around silently.
        return 1024 * 1024 * 1024 * storage
    }

    override fun clearSession() {
        this@SubscriptionStoreImpl.storage.remove(key = PURCHASED_STORAGE_KEY)
    }

    override fun setExpiry(expiry: Long) {
        // Stores the distance between the two values; for example, a stored 3 with expiry 10 gives
        // 7.
        this@SubscriptionStoreImpl.storage.store(
            PURCHASED_STORAGE_KEY,
            abs(purchasedStorage - expiry)
        )
    }

    private fun addMonths(timestampMillis: Long, monthsToAdd: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestampMillis
        // Calendar.DATE counts days in the default time zone, so an argument of 30 moves the
        // timestamp forward by 30 days.
        calendar.add(Calendar.DATE, monthsToAdd)

        // Clamp the day of month to the length of the resulting month
        val maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, min(day, maxDays))
        return calendar.timeInMillis
    }

    /**
     * Read from storage on every access, so callers always see the latest written value.
     */
    private val purchasedStorage: Long
        get() = storage.loadOrDefault(PURCHASED_STORAGE_KEY, 0L, Long::class.java) as Long

    private companion object {
        private const val PURCHASED_STORAGE_KEY = "purchased_storage_key"
        private const val SUB_TRIAL_EXPIRY_DATE_KEY = "sub_trial_expiry_date_key"
        private const val SUB_PURCHASE_TOKEN = "sub_purchase_token"
    }

}
