/*
 * Posts one notification for every reminder that ReminderSource returns. doWork fetches the whole
 * list and builds each entry through buildNotification. buildNotification fills a collapsed and an
 * expanded RemoteViews with the card's text, button background and a deep link on the button. Each
 * notification is posted under the card's id when the platform POST_NOTIFICATIONS permission is
 * granted. It uses the same channel id as NotificationWorker but sets no priority and reads no
 * input data.
 */
package com.zalrozo.notification.panel.push_notification

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.model2.PushNotificationInfo
import app.notification.LayoutIds
import app.notification.NotificationDrawableIds
import app.notification.ViewIds
import app.notification2.NotificationHelper
import app.reminder.ReminderSource
import app.resources4.StringRes
import app.resources3.ColorValueResources

/**
 * Needs a ReminderSource beyond the standard worker arguments, so a WorkerFactory must supply it.
 */
class PushNotificationWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val pushNotification: ReminderSource,
) : CoroutineWorker(context, workerParams) {

    companion object {
        const val SMART_PUSH_NOTIFICATION_CHANNEL_ID = "smart_push_notification_channel"
    }

    fun buildNotification(
        notificationManager: NotificationManagerCompat,
        notificationInfo: PushNotificationInfo
    ): Notification {
        val notificationBuilder =
            NotificationCompat.Builder(applicationContext, SMART_PUSH_NOTIFICATION_CHANNEL_ID)
        // The channel is registered before the notification is posted, because on Android 8.0 and
        // later a notification on a missing channel is not displayed.
        NotificationHelper.createNotificationChannel(
            notificationManager,
            SMART_PUSH_NOTIFICATION_CHANNEL_ID,
            "Smart Push Notification Channel"
        )
        val notificationLayout = RemoteViews(
            applicationContext.packageName,
            LayoutIds.push_notifcation_layout
        )
        val notificationExpandedLayout = RemoteViews(
            applicationContext.packageName,
            LayoutIds.push_notifcation_expanded_layout
        )

        // The run chain only orders the calls; each receiver is the Unit from the previous setter
        // and is unused.
        notificationLayout.setTextViewText(ViewIds.header_txt, notificationInfo.header).run {
            notificationLayout.setTextViewText(
                ViewIds.description_txt, notificationInfo.description
            )
        }.run {
            notificationLayout.setTextViewText(
                ViewIds.action_button, notificationInfo.actionButton
            )
        }.run {
            notificationLayout.setInt(
                ViewIds.action_button,
                "setBackgroundResource",
                notificationInfo.actionButtonDrawable
            )
        }.run {
            // Only the button is made clickable here, and no notification type is passed along
            // with the card id.
            NotificationHelper.setDeepLinkClickIntent(
                applicationContext,
                notificationLayout,
                ViewIds.action_button,
                notificationInfo.actionIntent,
                notificationInfo.id,
            )
        }

        // The expanded layout repeats the collapsed content, so both sizes show the same text and
        // click target.
        notificationExpandedLayout.setTextViewText(ViewIds.header_txt, notificationInfo.header).run {
            notificationExpandedLayout.setTextViewText(
                ViewIds.description_txt, notificationInfo.description
            )
        }.run {
            notificationExpandedLayout.setTextViewText(
                ViewIds.action_button, notificationInfo.actionButton
            )
        }.run {
            notificationExpandedLayout.setInt(
                ViewIds.action_button,
                "setBackgroundResource",
                notificationInfo.actionButtonDrawable
            )
        }.run {
            NotificationHelper.setDeepLinkClickIntent(
                applicationContext,
                notificationExpandedLayout,
                ViewIds.action_button,
                notificationInfo.actionIntent,
                notificationInfo.id,
            )
        }

        // With no setPriority call the notification keeps the builder's default priority, unlike
        // NotificationWorker.
        notificationBuilder
            .setSmallIcon(NotificationDrawableIds.ic_smart_transfer_notification)
            .setContentTitle(applicationContext.getString(StringRes.app_name))
            .setAutoCancel(true)
            .setCustomContentView(notificationLayout)
            .setCustomBigContentView(notificationExpandedLayout)
            .setColor(ContextCompat.getColor(applicationContext, ColorValueResources.blue))
            .setStyle(NotificationCompat.BigTextStyle())
        return notificationBuilder.build()
    }

    override suspend fun doWork(): Result {

        // An empty list posts nothing and still returns success.
        val pushNotificationList = pushNotification.getReminders()

        pushNotificationList.forEach { notificationInfo ->
            val notificationManager =
                NotificationManagerCompat.from(applicationContext)
            val notification =
                buildNotification(notificationManager, notificationInfo)

            // Permission is checked per card after building, so each notification is built even
            // when it will not be posted.
            if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // Cards that share an id replace each other, so only the last one posted with that
                // id stays visible.
                notificationManager.notify(notificationInfo.id, notification)
            }
        }


        return Result.success()
    }

}
