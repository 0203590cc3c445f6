/*
 * Holds selected and pending media in two in-memory lists that callers fill, read back, and reset
 * together through clearPending.
 */
package app.gallery.analysis

import app.files.PendingFileStore
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class InMemoryFileRepo : PendingFileStore {
    val files = mutableListOf<MediaEntity>()
    val pendingFiles = mutableListOf<MediaEntity>()


    override fun setSelectedItems(list: List<MediaEntity>) {
        // Appends, so repeated calls accumulate entries until clearPending runs.
        files.addAll(list)
    }




    override fun getSelectedItems(): List<MediaEntity> = files

    override fun clearPending() {
        pendingFiles.clear()
        files.clear()
    }

    override fun getPendingItems(): List<MediaEntity> {
        return pendingFiles
    }

    override fun setPendingItems(list: List<MediaEntity>) {
        pendingFiles.addAll(list)
    }


}
