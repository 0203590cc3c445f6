/*
 * Holds the data needed to build and post one notification, with optional image, link, sound and
 * tap intent.
 */
package app.model2

import android.app.PendingIntent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings

data class NotificationInfo(
    val name: String,
    val title: String,
    val message: String,
    val iconRes: Int,
    val bigImage: Bitmap? = null,
    val marketingUrl: String? = null,
    val soundUri: Uri? = Settings.System.DEFAULT_NOTIFICATION_URI,
    val id: Int,
    val channel: String,
    val onGoing: Boolean = false,
    val autoCancel: Boolean = false,
    val intent: PendingIntent? = null
)
