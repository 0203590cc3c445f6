package app.notification2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import app.ui.util.NotificationType
import androidx.core.app.NotificationManagerCompat

object NotificationHelper {

/**
 * Adds a channel to the registry. Importance defaults to IMPORTANCE_HIGH unless the caller passes
 * a lower level.
 */
fun NotificationManagerCompat.createNotificationChannel(
    channelId: String,
    channelName: String,
    importance: Int = NotificationManager.IMPORTANCE_HIGH
) {
    val channel = NotificationChannel(
        channelId,
        channelName,
        importance
    )
    createNotificationChannel(channel)
}

fun setDeepLinkClickIntent(
    context: Context,
    views: RemoteViews,
    viewId: Int,
    deepLink: String,
    notificationId: Int = 0,
    notificationType: NotificationType = NotificationType.USER_ENGAGEMENT
) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        putExtra("notification_id", notificationId)
        putExtra("notification_type", notificationType.name)
    }

    // From Android S on, every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
    // added there. All versions use FLAG_UPDATE_CURRENT, which replaces the extras of a matching
    // existing intent.
    val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }

    // Uri.parse does not validate, so a malformed deep link still yields an intent.
    intent.data = Uri.parse(deepLink)

    // notificationId is the request code, so each id gets its own PendingIntent. Callers relying
    // on the default 0 share one.
    val pendingIntent = PendingIntent.getActivity(
        context,
        notificationId,
        intent,
        pendingIntentFlags
    )

    views.setOnClickPendingIntent(viewId, pendingIntent)
}

/** The same, for callers that pass the registry first. */
fun createNotificationChannel(registry: NotificationManagerCompat, channelId: String, channelName: String) =
    registry.createNotificationChannel(channelId, channelName)
}
