/*
 * Records when each reminder type was last saved and reports it as stale after seven days.
 * markSaved writes the current milliseconds under a key for each type, and isStale reads it back,
 * with 0 meaning never saved.
 */
package app.media3

import es.FeatureFlags
import app.storage3.KeyValueStore2
import java.util.concurrent.TimeUnit

class ReminderTimestampStore (
    private val storage: KeyValueStore2,
) : FeatureFlags {

    override fun markSaved(type: FeatureFlags.ReminderType) {
        val now = System.currentTimeMillis()
        storage.store(keyFor(type), now)
    }

    override fun isStale(type: FeatureFlags.ReminderType): Boolean {
        val lastSavedTimestamp: Long = storage.loadOrDefault(keyFor(type), 0L, Long::class.java)
        if (lastSavedTimestamp == 0L) {
            return true
        }
        val elapsedMillis = System.currentTimeMillis() - lastSavedTimestamp
        // The comparison is strict, so exactly seven days (604800000 ms) is not yet stale.
        return elapsedMillis > TimeUnit.DAYS.toMillis(7)
    }

    private fun keyFor(type: FeatureFlags.ReminderType) = "last_saved_timestamp_$type"

    private companion object
}
