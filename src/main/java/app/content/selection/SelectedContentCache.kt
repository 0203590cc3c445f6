/*
 * Keeps two per-content-type maps in the key-value store under two fixed keys. One maps each
 * content type to a DataContent list, written by saveEvents and read by loadSnapshot. The other
 * maps each content type to a MediaDescriptor list, updated by putEvents and read by
 * getPendingEvents and findEventsFor. Each read casts the stored value and falls back to an empty
 * map when nothing is stored or the value is not a Map. clearSession drops both keys.
 */
package app.content.selection

import app.core2.ContentType
import app.storage3.KeyValueStore
import com.zalrozo.migration.model.DataContent
import media.MediaDescriptor

class SelectedContentCache(private val cache: KeyValueStore) : SessionStore  {
    companion object {
        const val SELECTED_CONTENT_KEY = "SELECTED_CONTENT_KEY"
        const val SELECTED_TEMP_CONTENT_CACHE_KEY = "SELECTED_TEMP_CONTENT_CACHE_KEY"
    }

    override fun clearSession() {
        cache.remove(SELECTED_CONTENT_KEY)
        cache.remove(SELECTED_TEMP_CONTENT_CACHE_KEY)
    }

    override fun getPendingEvents(): Map<ContentType, List<MediaDescriptor?>> {
        return (cache.get(SELECTED_TEMP_CONTENT_CACHE_KEY) as? Map<ContentType, List<MediaDescriptor?>>) ?: emptyMap()
    }

    override fun findEventsFor(contentType: ContentType): List<MediaDescriptor?> {
        // A content type with no entry gives an empty list through orEmpty rather than null.
        return ((cache.get(SELECTED_TEMP_CONTENT_CACHE_KEY) as? Map<ContentType, List<MediaDescriptor?>>) ?: emptyMap())[contentType].orEmpty()
    }

    override suspend fun saveEvents(events: MutableMap<ContentType, MutableList<DataContent?>?>?) {
        cache.put(SELECTED_CONTENT_KEY, events)
    }

    override fun putEvents(contentType: ContentType, data: MutableList<MediaDescriptor?>) {
        // Read-modify-write on a copy of the stored map: the given list replaces any earlier list
        // for that type instead of being appended to it, and other types' entries are kept.
        val tempContent = ((cache.get(SELECTED_TEMP_CONTENT_CACHE_KEY) as? Map<ContentType, List<MediaDescriptor?>>) ?: emptyMap()).toMutableMap().apply {
            put(contentType, data)
        }
        saveTempContentCache(tempContent)
    }

    override suspend fun loadSnapshot(): Map<ContentType, MutableList<DataContent?>?> {
        return (cache.get(SELECTED_CONTENT_KEY) as? Map<ContentType, MutableList<DataContent?>?>) ?: emptyMap()
    }

    /**
     * Overwrites the whole temporary map, so callers must pass every entry they want to keep.
     */
    fun saveTempContentCache(data: MutableMap<ContentType, List<MediaDescriptor?>>) {
        cache.put(SELECTED_TEMP_CONTENT_CACHE_KEY, data)
    }
}
