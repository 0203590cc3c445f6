/*
 * Turns incoming Firebase Cloud Messaging callbacks into app notifications and stores refreshed
 * registration tokens. For a message with a notification block and push permission granted, a
 * coroutine on the main dispatcher loads the optional image through downloadImage on the IO
 * dispatcher, picks a link from the data payload, wraps it with createLinkPendingIntent, and sends
 * the resulting NotificationInfo to the injected EventListener.
 */
package com.zalrozo.notification.panel.firebase_notifications

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.auth.TokenStore
import com.zalrozo.permission.api.model.PermissionType
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import dagger.hilt.android.AndroidEntryPoint
import app.core.dispatch.DispatcherProvider
import app.events.EventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import localization.StringResource
import app.model2.NotificationInfo
import app.notification.NotificationDrawableIds
import permissions.PermissionManager
import platform.OsVersionChecker
import app.resources4.StringRes
import java.net.URL
import java.net.URLConnection
import javax.inject.Inject

@AndroidEntryPoint
class FCMService : Hilt_FCMService() {

    @Inject lateinit var stringResource: StringResource
    @Inject lateinit var userToken: TokenStore
    @Inject lateinit var notificationApi: EventListener
    @Inject lateinit var osVersionChecker: OsVersionChecker
    @Inject lateinit var dispatcher: DispatcherProvider
    @Inject lateinit var permissionManager: PermissionManager

    /**
     * Read on every access, so a permission change between messages takes effect for the next
     * message.
     */
    private val pushPermissionGranted: Boolean
        get() = permissionManager.isGranted(PermissionType.PUSH_NOTIFICATIONS)

    /**
     * Opens linkUrl through an ACTION_VIEW intent and also copies it into the "linkUrl" extra.
     * Request code 122 is fixed, so with FLAG_UPDATE_CURRENT a later call for the same URI reuses
     * the existing PendingIntent and replaces its extras. FLAG_IMMUTABLE is added from Android 12
     * (S), where a mutability flag is required.
     */
    private fun createLinkPendingIntent(linkUrl: String): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)).apply {
            putExtra("linkUrl", linkUrl)
        }

        val requestCode = 122
        val flags = if (osVersionChecker.isAtLeastS()) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return PendingIntent.getActivity(this, requestCode, intent, flags)
    }

    /**
     * Returns null on any failure, such as a malformed URL or an I/O error, because runCatching
     * swallows it. It also returns null when BitmapFactory cannot decode the stream, and use
     * closes the stream either way.
     */
    private suspend fun downloadImage(imageUrl: String): Bitmap? {
        return withContext(dispatcher.io) {
            runCatching {
                val url = URL(imageUrl)
                // Wraps the connection for Firebase Performance network tracing before the stream
                // is opened.
                val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
                conn.getInputStream().use { BitmapFactory.decodeStream(it) }
            }.getOrNull()
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Data-only messages, which have no notification block, produce nothing here.
        remoteMessage.notification?.let { payload ->
            val title = payload.title
            val body = payload.body
            val imageUri = payload.imageUrl

            // Without push permission the message is dropped, and nothing is queued for later.
            if (pushPermissionGranted) {
                CoroutineScope(dispatcher.main).launch {

                    val bitmapFromUrl = imageUri?.let { downloadImage(it.toString()) }

                    val linkFromData = remoteMessage.data["linkUrl"]
                    val linkUrlToOpen = linkFromData?.takeIf { it.isNotEmpty() }
                        ?: "smarttransfer://module/dashboard"

                    notificationApi.onEvent(
                        NotificationInfo(
                            name = stringResource.getString(StringRes.app_name),
                            title = title.toString(),
                            message = body.toString(),
                            iconRes = NotificationDrawableIds.ic_smart_transfer_notification,
                            bigImage = bitmapFromUrl,
                            id = 122,
                            channel = stringResource.getString(StringRes.firebase_notification_channel_id),
                            onGoing = false,
                            autoCancel = true,
                            intent = createLinkPendingIntent(linkUrlToOpen)
                        )
                    )
                }
            }
        }
    }

    /**
     * Firebase calls this when the registration token changes, and the new token is passed
     * straight to TokenStore on the calling thread.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        userToken.saveToken(token)
    }

    companion object
}
