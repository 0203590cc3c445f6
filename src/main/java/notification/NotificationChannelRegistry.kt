package notification

import android.app.NotificationChannel
import androidx.core.app.NotificationManagerCompat

/** Where the app's notification channels are registered: the system's notification manager. */
typealias NotificationChannelRegistry = NotificationManagerCompat

fun NotificationChannelRegistry.register(channel: NotificationChannel) = createNotificationChannel(channel)
