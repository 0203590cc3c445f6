package es

import app.media2.ContactSource

/**
 * Counts the contacts on the device.
 */
interface ContactRepository {
    /** The number of rows in the given contacts table, or -1 when the count failed. */
    suspend fun queryCount(contactSource: ContactSource): Int
}
