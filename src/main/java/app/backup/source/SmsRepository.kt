package app.backup.source

import com.zalrozo.migration.internal.models.SMSModel

/**
 * The device's text messages, read for backup and transfer.
 */
interface SmsRepository {
    /**
     * False when the device has no telephony or no SMS provider.
     */
    val isSupported: Boolean

    /**
     * Every message on the device; null when SMS is not supported, so callers can tell that
     * apart from an empty inbox.
     */
    suspend fun getAllSms(): List<SMSModel>?
}
