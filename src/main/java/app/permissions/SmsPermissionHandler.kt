package app.permissions

import android.content.Intent

/**
 * Whether this app is the default SMS app, which it must be to write received messages, and the
 * intent that asks the user to make it the default.
 */
interface SmsPermissionHandler {
    /**
     * The intent that asks the user to make this app the default SMS app; null when the system
     * offers none.
     */
    fun createDefaultSmsIntent(): Intent?

    fun isDefaultSmsApp(): Boolean
}
