package app.mms

import com.zalrozo.migration.internal.models.Contact

/**
 * Reads the device's raw contacts one by one for a backup or a transfer.
 */
interface ContactSource {
    /** The raw contact with the given id, with its data rows. */
    suspend fun readContact(id: Long): Contact

    /** The ids of the device's raw contacts. */
    suspend fun listRawContactIds(ids: List<Long>): List<Long>
}
