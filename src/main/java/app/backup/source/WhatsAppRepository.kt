package app.backup.source

import com.zalrozo.migration.internal.data.model.FileAsset

/**
 * The WhatsApp folder on shared storage: its files, its size and when its message store was last
 * backed up.
 */
interface WhatsAppRepository {

    /** True when WhatsApp is installed on this device. */
    val isSupported: Boolean

    suspend fun fetchAll(): List<FileAsset>

    /** Last-modified time of the msgstore database, or null when there is none. */
    suspend fun findMsgStoreTimestamp(): Long?

    suspend fun getWhatsAppSize(): Long

    /** The time of the last local WhatsApp backup: the msgstore timestamp. */
    suspend fun getLastBackupTime(): Long? = findMsgStoreTimestamp()
}
