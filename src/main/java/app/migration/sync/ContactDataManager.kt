package app.migration.sync

/**
 * Reads backed-up items (contacts, calendar events) from their JSON and writes them to the device.
 */
interface ContactDataManager<T> {
    /** Writes the items to the device; gives the ids of those written. */
    suspend fun sync(items: List<T>): List<String>

    /** The items held in a backup's JSON text. */
    suspend fun load(json: String): List<T>
}
