/*
 * Schedules and cancels periodic WorkManager jobs for reminder notifications and for a
 * notification panel. showNotification routes on display: true picks a per-type builder, false
 * cancels the work named after the type and removes the reminder notification. Each builder turns
 * day counts into milliseconds scaled by the experiment multiplier and enqueues unique periodic
 * work named type name plus WORK_TAG. Because the UPDATE policy is used, scheduling a type again
 * replaces its job instead of adding one. enableNotificationPanel does the same for a separate
 * 15-minute panel job.
 */
package app.notification

import android.app.NotificationManager
import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.storage3.KeyValueStore2
import app.ui.util.NotificationType
import com.zalrozo.notification.panel.panel.NotificationPanelWorker
import com.zalrozo.notification.panel.push_notification.NotificationWorker
import com.zalrozo.notification.panel.push_notification.PushNotificationWorker
import experiments.Experiments
import panel.NotificationPanel
import java.util.concurrent.TimeUnit

class SmartNotificationScheduler(
    private val context: Context,
    private val notificationPanel: NotificationPanel,
    private val experiments: Experiments,
    private val storage: KeyValueStore2
) : app.notification.NotificationPanel, notification.CoreNotificationManager {

    /** A reminder of the given type, daily from tomorrow (or cancelled). */
    override fun scheduleNotification(enabled: Boolean, type: NotificationType) = showNotification(enabled, type, 1L, 1L)

    override fun enableNotificationPanel(enable: Boolean) {
        if (enable) schedulePanel() else cancelPanel()
    }

    /**
     * activeNotifications lists only the notifications this app has posted and that are still
     * showing, so the result is true when one of them carries the given id.
     */
    override fun isNotificationVisible(id: Int): Boolean {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return nm.activeNotifications.any { it.id == id }
    }

    override fun showNotification(
        display: Boolean,
        notificationType: NotificationType,
        intervalDays: Long,
        delayDays: Long
    ) {
        if (display) {
            dispatchNotificationWork(notificationType, intervalDays, delayDays)
        } else {
            cancelNotificationWork(notificationType)
        }
    }

    private fun cancelNotificationWork(type: NotificationType) {
        with(WorkManager.getInstance(context)) {
            cancelUniqueWork("${type.name}$WORK_TAG")
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // NOTIFICATION_ID is shared by every reminder type, so cancelling any one type also
            // removes whichever reminder notification is currently showing.
            nm.cancel(NOTIFICATION_ID)
        }
    }

    private fun dispatchNotificationWork(type: NotificationType, intervalDays: Long, delayDays: Long) {
        when (type) {
            NotificationType.SUBSCRIPTION -> scheduleSubscriptionWork(type, intervalDays, delayDays)
            NotificationType.USER_ENGAGEMENT -> scheduleEngagementWork(type, intervalDays, delayDays)
            // The modules' own reminders (junk to clean) come from PushNotificationWorker.
            NotificationType.MODULE_SPECIFIC -> scheduleModuleReminderWork(type, intervalDays, delayDays)
            // Firebase messages are posted as they arrive; display=false still cancels any unique
            // work under its name.
            NotificationType.FIREBASE_NOTIFICATION -> Unit
        }
    }

    private fun scheduleSubscriptionWork(
        type: NotificationType,
        intervalDays: Long,
        delayDays: Long
    ) {
        // The interval and the first delay are both multiplied by the same experiment value; with
        // a multiplier of 2, one day (86,400,000 ms) becomes 172,800,000 ms. WorkManager raises
        // periodic intervals below 15 minutes to its minimum.
        val intervalMillis = TimeUnit.DAYS.toMillis(intervalDays)
        val initialDelay = TimeUnit.DAYS.toMillis(delayDays) * experiments.getNotificationMultiplier()
        val scaledInterval = intervalMillis * experiments.getNotificationMultiplier()
        val tag = "${type.name}$WORK_TAG"
        // The type's name travels as input data under NOTIFICATION_TYPE, and the same string tags
        // the request and names the unique work.
        val workRequest = PeriodicWorkRequestBuilder<NotificationWorker>(
            repeatInterval = scaledInterval.toLong(),
            repeatIntervalTimeUnit = TimeUnit.MILLISECONDS
        ).addTag(tag)
            .setInputData(
                workDataOf(
                    NOTIFICATION_TYPE to type.name
                )
            )
            .setInitialDelay(delayMillis(initialDelay.toLong()), TimeUnit.MILLISECONDS)
            .build()
        // UPDATE keeps a single job under this name and applies the new interval and delay to it.
        with(WorkManager.getInstance(context)) {
            enqueueUniquePeriodicWork(
                tag,
                ExistingPeriodicWorkPolicy.UPDATE,
                workRequest
            )
        }
    }

    // Time left from now until now + offsetMillis
    fun delayMillis(offsetMillis: Long): Long {
        val nowMillis = System.currentTimeMillis()
        val targetMillis = offsetMillis + nowMillis
        // The current time cancels out, so the result equals offsetMillis; for example, 86,400,000
        // in gives 86,400,000 out.
        return targetMillis - nowMillis
    }

    /**
     * Builds the same request as the subscription path for NotificationWorker, but passes the
     * scaled initial delay straight to setInitialDelay without going through delayMillis.
     */
    private fun scheduleEngagementWork(
        type: NotificationType,
        intervalDays: Long,
        delayDays: Long
    ) {
        val intervalMillis = TimeUnit.DAYS.toMillis(intervalDays)
        val initialDelay = TimeUnit.DAYS.toMillis(delayDays) * experiments.getNotificationMultiplier()
        val delay = intervalMillis * experiments.getNotificationMultiplier()
        val tag = "${type.name}$WORK_TAG"
        val workRequest = PeriodicWorkRequestBuilder<NotificationWorker>(
            repeatInterval = delay.toLong(),
            repeatIntervalTimeUnit = TimeUnit.MILLISECONDS
        ).addTag(tag).setInputData(
            workDataOf(
                NOTIFICATION_TYPE to type.name
            )
        ).setInitialDelay(
            initialDelay.toLong(),
            TimeUnit.MILLISECONDS
        ).build()
        with(WorkManager.getInstance(context)) {
            enqueueUniquePeriodicWork(
                tag,
                ExistingPeriodicWorkPolicy.UPDATE,
                workRequest
            )
        }
    }

    /**
     * Scheduled with PushNotificationWorker and no input data, so nothing names the type to this
     * worker apart from the tag and the unique work name.
     */
    private fun scheduleModuleReminderWork(type: NotificationType, intervalDays: Long, delayDays: Long) {
        val scale = experiments.getNotificationMultiplier()
        val tag = "${type.name}$WORK_TAG"
        val workRequest = PeriodicWorkRequestBuilder<PushNotificationWorker>(
            repeatInterval = (TimeUnit.DAYS.toMillis(intervalDays) * scale).toLong(),
            repeatIntervalTimeUnit = TimeUnit.MILLISECONDS
        ).addTag(tag)
            .setInitialDelay((TimeUnit.DAYS.toMillis(delayDays) * scale).toLong(), TimeUnit.MILLISECONDS)
            .build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(tag, ExistingPeriodicWorkPolicy.UPDATE, workRequest)
    }

    private fun schedulePanel() {
        // Fifteen minutes is WorkManager's smallest allowed periodic interval, so the panel job
        // repeats as often as a periodic request can.
        val delay = 15L
        val workRequest = PeriodicWorkRequestBuilder<NotificationPanelWorker>(
            repeatInterval = delay,
            repeatIntervalTimeUnit = TimeUnit.MINUTES
        ).addTag(PANEL_WORK_TAG)
            .build()
        // Unique under the tag, so cancelPanel's cancelUniqueWork finds it and enabling twice keeps one.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(PANEL_WORK_TAG, ExistingPeriodicWorkPolicy.UPDATE, workRequest)
    }

    /**
     * Cancels the unique panel work, stops the panel, then removes the notification posted under
     * PANEL_ID.
     */
    private fun cancelPanel() {
        WorkManager.getInstance(context).cancelUniqueWork(PANEL_WORK_TAG)
        notificationPanel.stop()
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(PANEL_ID)
    }

    companion object {
        private const val PANEL_ID = 100
        private const val NOTIFICATION_ID = 101
        /**
         * Appended to a type's name to form the work name, for example
         * SUBSCRIPTION_smart_push_notification_work_manager; cancelNotificationWork builds the
         * same string, so scheduling and cancelling meet on one name.
         */
        private const val WORK_TAG = "_smart_push_notification_work_manager"
        private const val PANEL_WORK_TAG = "smart_notification_panel_work_manager"
        private const val NOTIFICATION_TYPE = "notification_type"
    }

}
