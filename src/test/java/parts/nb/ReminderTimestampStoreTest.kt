package parts.nb

import app.media3.ReminderTimestampStore
import app.storage3.KeyValueStore2
import es.FeatureFlags.ReminderType
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The home screen's duplicate and similar cards, and the contacts cleaner's messages, show again
 * only once their reminder is stale: never saved, or saved more than a week ago.
 */
class ReminderTimestampStoreTest {

    private val values = mutableMapOf<String, Any?>()

    private val storage = object : KeyValueStore2 {
        override fun remove(key: String) { values.remove(key) }
        override fun removeKeys(vararg keys: String) { keys.forEach(values::remove) }
        override fun removeAllKeys(vararg keys: String) { keys.forEach(values::remove) }
        override fun <T> load(key: String, classOfLoaded: Class<T>): T = loadOrNull(key, classOfLoaded)!!
        @Suppress("UNCHECKED_CAST")
        override fun <T> loadOrNull(key: String, classOfLoaded: Class<T>): T? = values[key] as T?
        override fun <T> loadOrDefault(key: String, default: T, classOfLoaded: Class<T>): T = loadOrNull(key, classOfLoaded) ?: default
        override fun loadAs(key: String, storeType: KeyValueStore2.StoreType): Any = values[key]!!
        override fun loadAsOrNull(key: String, storeType: KeyValueStore2.StoreType): Any? = values[key]
        override fun loadAsOrDefault(key: String, default: Any, storeType: KeyValueStore2.StoreType): Any = values[key] ?: default
        override fun save(key: String, value: Any?) { values[key] = value }
        override fun store(key: String, value: Any?) { values[key] = value }
        override fun saveAs(key: String, value: Any?, storeType: KeyValueStore2.StoreType) { values[key] = value }
        override fun saveTyped(key: String, value: Any?, storeType: KeyValueStore2.StoreType) { values[key] = value }
    }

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
