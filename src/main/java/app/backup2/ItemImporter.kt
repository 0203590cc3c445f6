package app.backup2

/** Puts the items of a restored backup back into the app's store. */
interface ItemImporter {
    /** The list's element type is the backup's own (this interface does not fix it). */
    suspend fun importItems(list: List<*>)
}
