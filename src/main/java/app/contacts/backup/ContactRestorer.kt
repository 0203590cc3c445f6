package app.contacts.backup

import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * Restores the contacts of a backup file into the device, optionally clearing the device first.
 */
interface ContactRestorer {
    suspend fun restore(file: File, cleanUpFirst: Boolean): Flow<RestoreState>

    /** Deletes the device's contacts; false when that failed. */
    suspend fun cleanUpContacts(): Boolean
}
