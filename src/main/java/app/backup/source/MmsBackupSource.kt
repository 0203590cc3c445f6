package app.backup.source

import android.database.Cursor

/**
 * Supplies the device's MMS messages for a backup or a transfer.
 */
interface MmsBackupSource {
    /** A cursor over the MMS provider, or null where MMS cannot be read. */
    suspend fun queryMms(): Cursor?

    /** Whether the device has telephony and its MMS provider can be queried. */
    fun isSupported(): Boolean
}
