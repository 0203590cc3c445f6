package notification

import app.ui.util.NotificationType

/** Schedules the app's reminder notifications. */
interface CoreNotificationManager {
    fun scheduleNotification(enabled: Boolean, type: NotificationType)
}
