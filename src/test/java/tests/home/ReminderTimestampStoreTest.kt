package tests.home

import app.media3.ReminderTimestampStore
import es.FeatureFlags.ReminderType
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import tests.MemoryKeyValueStore

/**
 * The home screen's duplicate and similar cards, and the contacts cleaner's messages, show again
 * only once their reminder is stale: never saved, or saved more than a week ago.
 */
class ReminderTimestampStoreTest {

    private val storage = MemoryKeyValueStore()
    private val values = storage.values

    private val reminders = ReminderTimestampStore(storage)

    @Test
    fun `a reminder is stale until saved, and again once its save is over a week old`() {
        assertTrue(reminders.isStale(ReminderType.STORAGE_DUPLICATE))

        reminders.markSaved(ReminderType.STORAGE_DUPLICATE)
        assertFalse(reminders.isStale(ReminderType.STORAGE_DUPLICATE))
        // Each reminder keeps its own time.
        assertTrue(reminders.isStale(ReminderType.STORAGE_SIMILAR))

        val key = values.keys.single()
        values[key] = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7) + TimeUnit.MINUTES.toMillis(1)
        assertFalse(reminders.isStale(ReminderType.STORAGE_DUPLICATE))
        values[key] = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7) - TimeUnit.MINUTES.toMillis(1)
        assertTrue(reminders.isStale(ReminderType.STORAGE_DUPLICATE))
    }
}
