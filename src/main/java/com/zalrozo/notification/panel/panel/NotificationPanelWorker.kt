/*
 * Runs a long-lived worker that keeps an ongoing status notification in step with the device state
 * published by NotificationPanel. doWork starts the panel source and, for each emitted
 * NotificationPanelInfo, calls createNotification. That call rebuilds a compact and an expanded
 * RemoteViews layout with state-dependent icons, deep-link buttons and text, then builds from the
 * shared builder. The result is posted under id 100 and also made the worker's foreground
 * notification, but only while POST_NOTIFICATIONS is granted.
 */
package com.zalrozo.notification.panel.panel

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.notification2.NotificationHelper.createNotificationChannel
import app.notification2.NotificationHelper.setDeepLinkClickIntent
import app.model2.NotificationPanelInfo
import app.notification.LayoutIds
import app.notification.NotificationDrawableIds
import app.notification.ViewIds
import device.storage.NotificationPanel

@HiltWorker
class NotificationPanelWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val notificationPanel: NotificationPanel
) : CoroutineWorker(context, workerParams) {

    /**
     * Both fields are created once per worker. The builder is reused for every emission, so each
     * build overwrites the same settings and views instead of starting from scratch.
     */
    private val notificationManager = NotificationManagerCompat.from(applicationContext)
    private val builder = NotificationCompat.Builder(applicationContext, "smart_notification_panel_channel")

    /**
     * Builds a fresh pair of RemoteViews on every call, so no view state carries over between
     * emissions; only the builder is shared.
     */
    private fun createNotification(
        notificationManager: NotificationManagerCompat,
        notificationPanelInfo: NotificationPanelInfo
    ): Notification {

        // Runs on every emission. Android treats creating a channel whose id already exists as an
        // update, not a duplicate.
        notificationManager.createNotificationChannel(
            channelId = "smart_notification_panel_channel",
            channelName = "Smart Notification Panel Channel"
        )

        val compactView = RemoteViews(applicationContext.packageName, LayoutIds.notifcation_panel_layout)
        val expandedView = RemoteViews(applicationContext.packageName, LayoutIds.notifcation_panel_expanded_layout)

        // Each threshold switches its button to a red variant: used space of 80% or more, phone
        // temperature of 40 or more, or junk size of 2,000,000 or more. For example,
        // usedSpacedPercentage 79 keeps the normal clean icon and 80 turns it red, while junkSize
        // 1,999,999 stays normal.
        val cleanIcon = if (notificationPanelInfo.storageInfo.usedSpacedPercentage < 80) NotificationDrawableIds.notification_btn_clean else NotificationDrawableIds.notification_btn_clean_red
        val contactIcon = NotificationDrawableIds.notification_btn_contacts
        val coolIcon = if (notificationPanelInfo.phoneTemperature < 40f) NotificationDrawableIds.notification_btn_apps else NotificationDrawableIds.notification_btn_apps_red
        val boostIcon = if (notificationPanelInfo.junkSize < 2_000_000L) NotificationDrawableIds.notification_btn_boost else NotificationDrawableIds.notification_btn_boost_red
        val shareIcon = NotificationDrawableIds.notification_btn_share
        val cloneIcon = NotificationDrawableIds.notification_btn_clone

        compactView.setImageViewResource(ViewIds.cleanButton, cleanIcon)
        compactView.setImageViewResource(ViewIds.contactButton, contactIcon)
        compactView.setImageViewResource(ViewIds.coolButton, coolIcon)
        compactView.setImageViewResource(ViewIds.boostButton, boostIcon)
        compactView.setImageViewResource(ViewIds.shareButton, shareIcon)
        compactView.setImageViewResource(ViewIds.cloneButton, cloneIcon)

        // Each button opens its module through a deep-link URI, and the compact and expanded
        // layouts are wired to the same six URIs.
        setDeepLinkClickIntent(applicationContext, compactView, ViewIds.cleanButton, "smarttransfer://module/storage")
        setDeepLinkClickIntent(applicationContext, compactView, ViewIds.contactButton, "smarttransfer://module/cc")
        setDeepLinkClickIntent(applicationContext, compactView, ViewIds.coolButton, "smarttransfer://module/cooler")
        setDeepLinkClickIntent(applicationContext, compactView, ViewIds.boostButton, "smarttransfer://module/junk")
        setDeepLinkClickIntent(applicationContext, compactView, ViewIds.shareButton, "smarttransfer://module/share")
        setDeepLinkClickIntent(applicationContext, compactView, ViewIds.cloneButton, "smarttransfer://module/clone")

        // Expanded

        expandedView.setTextViewText(ViewIds.storage_txt, notificationPanelInfo.freeStorageSpace.replace(" ", "").lowercase())
        // Battery shows the raw percentage plus "%", so 57 becomes "57%". The storage text above
        // has its spaces removed and is lowercased, so "12.5 GB" becomes "12.5gb".
        expandedView.setTextViewText(ViewIds.battery_txt, "${notificationPanelInfo.batteryPercentage}%")
        // Battery temperature is shown as the source formats it, while the cool icon threshold
        // uses phoneTemperature, which is a separate value.
        expandedView.setTextViewText(ViewIds.temperature_txt, notificationPanelInfo.batteryTemperature)

        expandedView.setImageViewResource(ViewIds.cleanButton, cleanIcon)
        expandedView.setImageViewResource(ViewIds.contactButton, contactIcon)
        expandedView.setImageViewResource(ViewIds.coolButton, coolIcon)
        expandedView.setImageViewResource(ViewIds.boostButton, boostIcon)
        expandedView.setImageViewResource(ViewIds.shareButton, shareIcon)

        setDeepLinkClickIntent(applicationContext, expandedView, ViewIds.cleanButton, "smarttransfer://module/storage")
        setDeepLinkClickIntent(applicationContext, expandedView, ViewIds.contactButton, "smarttransfer://module/cc")
        setDeepLinkClickIntent(applicationContext, expandedView, ViewIds.coolButton, "smarttransfer://module/cooler")
        setDeepLinkClickIntent(applicationContext, expandedView, ViewIds.boostButton, "smarttransfer://module/junk")
        setDeepLinkClickIntent(applicationContext, expandedView, ViewIds.shareButton, "smarttransfer://module/share")
        setDeepLinkClickIntent(applicationContext, expandedView, ViewIds.cloneButton, "smarttransfer://module/clone")

        // setOngoing keeps the panel from being swiped away. setOnlyAlertOnce stops sound or
        // vibration when later emissions update the same notification id.
        builder
            .setSmallIcon(NotificationDrawableIds.ic_smart_transfer_notification)
            .setContentTitle(applicationContext.getString(StringResourceIds.notification_panel_title))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCustomContentView(compactView)
            .setColor(ContextCompat.getColor(applicationContext, ColorValueResources.blue))
            .setCustomBigContentView(expandedView)

        return builder.build()
    }

    /**
     * state.collect does not return on its own, so doWork never reaches a Result. The worker runs
     * until WorkManager cancels it, and each emission replaces the panel on screen.
     */
    override suspend fun doWork(): Result {

        // start() is called once per doWork run, before the state is collected.
        notificationPanel.start()
        notificationPanel.state.collect { notificationPanelInfo ->

            val notification = createNotification(notificationManager, notificationPanelInfo)

            // Without POST_NOTIFICATIONS the whole emission is skipped, including setForeground,
            // and collection continues with the next state.
            if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // Using id 100 for both notify and ForegroundInfo makes the posted notification
                // and the foreground one the same entry, so each update replaces it in place.
                notificationManager.notify(100, notification)
                setForeground(ForegroundInfo(100, notification))
            }
        }
    }
}
