package app.events

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import androidx.core.app.NotificationCompat
import app.model2.NotificationInfo
import app.permission.api.PermissionManager
import com.zalrozo.permission.api.model.PermissionType
import app.resources3.ColorValueResources

class AndroidNotificationPublisher(
    private val context: Context,
    private val permissionManager: PermissionManager,
) : NotificationPublisher {
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun publish(data: NotificationInfo) {
        // Without the push permission the notification is silently dropped.
        if (permissionManager.hasPermission(PermissionType.PUSH_NOTIFICATIONS)) {
            notificationManager.notify(
                data.id,
                buildNotification(notificationManager, data)
            )
        }
    }

    /**
     * Also registers the channel on the given manager, so building has a side effect even when
     * nothing is published.
     */
    fun buildNotification(
        manager: NotificationManager,
        info: NotificationInfo
    ): Notification {
        // Re-creating an existing channel does not duplicate it, so this runs on every build;
        // importance stays low.
        val notificationChannel =
            NotificationChannel(
                info.channel,
                info.name,
                NotificationManager.IMPORTANCE_LOW
            )
        manager.createNotificationChannel(notificationChannel)
        val builder =
            NotificationCompat.m_2(
                context,
                info.channel
            )
        builder.j(info.title)
        builder.i(info.message)
        builder.z(info.iconRes)
        builder.u(info.onGoing)
        builder.e(info.autoCancel)
        builder.g(androidx.core.content.ContextCompat.getColor(context, ColorValueResources.blue))
        builder.w(0)
        if (info.soundUri != null) {
            builder.A(Settings.System.DEFAULT_NOTIFICATION_URI)
        }
        if (info.bigImage != null) {
            builder.q(info.bigImage)
        }
        info.bigImage
        if (info.intent != null) {
            builder.h(info.intent)
        }
        return builder.b()
    }
}
