/*
 * Posts one reminder notification for the notification type named in the work input, but only when
 * push notifications are granted. doWork reads the type, asks ReminderSource for a matching card
 * and passes it to buildNotification. buildNotification fills a collapsed and an expanded
 * RemoteViews with the same content and deep-link clicks, then builds a max-priority notification
 * on the shared smart-push channel. Permission is checked once before any work and again just
 * before posting.
 */
package com.zalrozo.notification.panel.push_notification

import android.app.Notification
import android.content.Context
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.zalrozo.permission.api.model.PermissionType
import app.model2.PushNotificationInfo
import app.notification.LayoutIds
import app.notification.NotificationDrawableIds
import app.notification.ViewIds
import app.notification2.NotificationHelper
import permission.PermissionManager
import app.reminder.ReminderSource
import app.resources4.StringRes
import app.resources3.ColorValueResources
import app.ui.util.NotificationType

/**
 * Besides the standard worker arguments it needs a ReminderSource and a PermissionManager, so a
 * WorkerFactory must supply them.
 */
class NotificationWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val pushNotification: ReminderSource,
    private val permissionManager: PermissionManager
) : CoroutineWorker(context, workerParams) {

    companion object {
        /**
         * Input data key whose string value must be the name of a NotificationType; if it is
         * missing, doWork returns failure.
         */
        const val NOTIFICATION_TYPE_KEY = "notification_type"
        /**
         * Same channel id string as PushNotificationWorker, so notifications from both workers
         * share one channel.
         */
        const val SMART_PUSH_NOTIFICATION_CHANNEL_ID = "smart_push_notification_channel"

    }

    private fun hasPushNotificationPermission(): Boolean {
        return permissionManager.isGranted(PermissionType.PUSH_NOTIFICATIONS)
    }

    fun buildNotification(
        notificationManager: NotificationManagerCompat,
        notificationInfo: PushNotificationInfo,
        notificationType: NotificationType
    ): Notification {
        val notificationBuilder =
            NotificationCompat.Builder(applicationContext, SMART_PUSH_NOTIFICATION_CHANNEL_ID)
        // Registers the channel before the notification is posted, since on Android 8.0 and later
        // a notification on a channel that does not exist is not shown.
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

        // Each run block just executes the next step; its receiver is the Unit from the previous
        // call and is ignored, so the chain is a plain sequence of calls on notificationLayout.
        notificationLayout.setTextViewText(ViewIds.header_txt, notificationInfo.header).run {
            notificationLayout.setTextViewText(
                ViewIds.description_txt, notificationInfo.description
            )
        }.run {
            notificationLayout.setTextViewText(
                ViewIds.action_button, notificationInfo.actionButton
            )
        }.run {
            // Calls View.setBackgroundResource on the button by name, with actionButtonDrawable as
            // the drawable resource id.
            notificationLayout.setInt(
                ViewIds.action_button,
                "setBackgroundResource",
                notificationInfo.actionButtonDrawable
            )
        }.run {
            // The button and the surrounding action_layout get the same deep link, tagged with the
            // card id and type, so a tap on either opens it.
            NotificationHelper.setDeepLinkClickIntent(
                applicationContext,
                notificationLayout,
                ViewIds.action_button,
                notificationInfo.actionIntent,
                notificationInfo.id,
                notificationType
            )
        }.run {
            NotificationHelper.setDeepLinkClickIntent(
                applicationContext,
                notificationLayout,
                ViewIds.action_layout,
                notificationInfo.actionIntent,
                notificationInfo.id,
                notificationType
            )
        }

        // The expanded layout gets the same content and click targets as the collapsed one, so
        // taps behave the same in both sizes.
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
                notificationType
            )
        }.run {
            NotificationHelper.setDeepLinkClickIntent(
                applicationContext,
                notificationExpandedLayout,
                ViewIds.action_layout,
                notificationInfo.actionIntent,
                notificationInfo.id,
                notificationType
            )
        }

        // The custom views replace the standard content, while the builder still supplies the
        // small icon, app-name title and blue accent; autoCancel dismisses the notification once
        // it is tapped.
        notificationBuilder
            .setSmallIcon(NotificationDrawableIds.ic_smart_transfer_notification)
            .setContentTitle(applicationContext.getString(StringRes.app_name))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCustomContentView(notificationLayout)
            .setCustomBigContentView(notificationExpandedLayout)
            .setColor(ContextCompat.getColor(applicationContext, ColorValueResources.blue))
            .setStyle(NotificationCompat.BigTextStyle())
        return notificationBuilder.build()
    }

    override suspend fun doWork(): Result {

        if (hasPushNotificationPermission()) {
            // A missing type is the only failure; no permission or no card for the type still ends
            // in success.
            val dataType = inputData.getString(NOTIFICATION_TYPE_KEY) ?: return Result.failure()
            dataType.let { type ->

                val notificationType = NotificationType.valueOf(type)
                // A null card means there is nothing to show for this type, so the let block is
                // skipped.
                val notificationInfo = pushNotification.getReminderCard(notificationType)
                notificationInfo?.let {
                    val notificationManager =
                        NotificationManagerCompat.from(applicationContext)
                    val notification =
                        buildNotification(notificationManager, notificationInfo, notificationType)

                    // Re-checked just before posting, so a permission lost while the card was
                    // fetched and built stops the post.
                    if (hasPushNotificationPermission()) {
                        // Posting under the card id replaces any notification already shown with
                        // that id.
                        notificationManager.notify(notificationInfo.id, notification)
                    }

                }
            }

        }

        return Result.success()
    }

}
