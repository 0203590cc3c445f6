package app.reminder

import app.model2.PushNotificationInfo
import app.ui.util.NotificationType

/** The smart reminders: the notifications due now, and the card for one notification type. */
interface ReminderSource {
    suspend fun getReminders(): List<PushNotificationInfo>

    fun getReminderCard(notificationType: NotificationType): PushNotificationInfo?
}
