/*
 * Posts NotificationInfo events as system notifications, but only while push-notification
 * permission is held. onEvent checks the permission, builds the notification through
 * buildNotification, then posts it under the info's id. buildNotification registers the info's
 * channel before creating the builder, so the channel id the builder uses already exists.
 */
package app.events

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.model2.NotificationInfo
import app.permission.api.PermissionManager
import com.zalrozo.permission.api.model.PermissionType
import app.resources3.ColorValueResources

class AndroidNotificationPublisher(
    private val context: Context,
    private val permissionManager: PermissionManager,
) : EventListener {
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun onEvent(data: NotificationInfo) {
        // Without the permission the event is dropped silently; nothing is queued or retried.
        if (permissionManager.hasPermission(PermissionType.PUSH_NOTIFICATIONS)) {
            // Posting again with the same id replaces the earlier notification rather than adding
            // a second one.
            notificationManager.notify(
                data.id,
                buildNotification(notificationManager, data)
            )
        }
    }

    fun buildNotification(
        manager: NotificationManager,
        info: NotificationInfo
    ): Notification {
        // The channel uses low importance even though the builder sets default priority; on
        // Android versions with channels, the channel's importance governs.
        val notificationChannel =
            NotificationChannel(
                info.channel,
                info.name,
                NotificationManager.IMPORTANCE_LOW
            )
        manager.createNotificationChannel(notificationChannel)
        val builder =
            NotificationCompat.Builder(
                context,
                info.channel
            )
        builder.setContentTitle(info.title)
        builder.setContentText(info.message)
        builder.setSmallIcon(info.iconRes)
        builder.setOngoing(info.onGoing)
        builder.setAutoCancel(info.autoCancel)
        builder.setColor(androidx.core.content.ContextCompat.getColor(context, ColorValueResources.blue))
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        // Sound, large icon and content intent are set only when present, leaving builder defaults
        // otherwise.
        if (info.soundUri != null) {
            builder.setSound(info.soundUri)
        }
        if (info.bigImage != null) {
            builder.setLargeIcon(info.bigImage)
        }
        info.bigImage
        if (info.intent != null) {
            builder.setContentIntent(info.intent)
        }
        return builder.build()
    }
}
