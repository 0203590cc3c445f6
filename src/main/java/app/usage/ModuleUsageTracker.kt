package app.usage

import app.account.ModuleType
import app.reminder2.ReminderPolicy
import app.storage3.KeyValueStore2
import java.util.concurrent.TimeUnit

/**
 * Tracks module usage.
 *
 * Implements [ReminderPolicy] to:
 * - Track first-time usage per module
 * - Record last usage timestamps
 * - Check usage within a time window
 *
 * @param storage Key-value storage for persisting usage data
 */
class ModuleUsageTracker(private val storage: KeyValueStore2) : ReminderPolicy {

    // Records the current time as the module's last usage.
    override fun scheduleReminder(module: ModuleType) {
        // Uses the same key that getLastUsedTime reads.
        val key = buildKey(module, LAST_USAGE_TIME_KEY)
        storage.store(key, System.currentTimeMillis())
    }

    /**
     * Never-used modules read as 0, so diff is about the whole epoch and the result is false. With
     * days = 3 the limit is 259,200,000 ms. A stored time later than now gives a negative diff,
     * which counts as used.
     */
    override fun isUsedInDays(module: ModuleType, days: Int): Boolean {
        val first = getLastUsedTime(module)
        val second = System.currentTimeMillis()
        val diff = second - first
        return diff <= TimeUnit.DAYS.toMillis(days.toLong())
    }

    /**
     * Returns true until a call passes update = true. That call still returns true and stores
     * false. Calls with update = false never change the flag.
     */
    override fun isFirstTime(featureModule: ModuleType, update: Boolean): Boolean {
        val key = buildKey(featureModule, FIRST_TIME_FEATURE_USAGE)
        val isFirstTime = storage.loadOrDefault(key, true, Boolean::class.java)

        if (isFirstTime && update) {
            storage.store(key, false)
        }
        return isFirstTime
    }

    fun getLastUsedTime(module: ModuleType): Long {
        val key = buildKey(module, LAST_USAGE_TIME_KEY)
        return storage.loadOrDefault(key, 0L, Long::class.java)
    }

    /**
     * For example, base "when_last_time_used" and module key "x" give "when_last_time_used_x", so
     * each module gets its own key.
     */
    fun buildKey(module: ModuleType, baseKey: String): String {
        return "${baseKey}_${module.key}"
    }

    companion object {
        private const val LAST_USAGE_TIME_KEY = "when_last_time_used"
        private const val FIRST_TIME_FEATURE_USAGE = "feature_first_time_usage"
    }
}
