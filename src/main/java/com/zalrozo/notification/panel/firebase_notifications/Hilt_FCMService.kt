package com.zalrozo.notification.panel.firebase_notifications

import app.auth.FirebaseTokenStore
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.events.AndroidNotificationPublisher
import app.permission3.PermissionBindings
import com.brabedor.datatransferapp.filesharing.App
import com.google.firebase.messaging.FirebaseMessagingService
import osversion.OsVersionChecker
import strings.StringResource

/** Hilt's base of FCMService: fills its @Inject fields from the app's component when the service is created. */
abstract class Hilt_FCMService : FirebaseMessagingService() {

    private var injected = false

    override fun onCreate() {
        if (!injected) {
            injected = true
            val component = (application as App).component as AppSingletonComponent
            val permissions = PermissionBindings.permissionManager(application, component.appConfiguration())
            (this as FCMService).apply {
                stringResource = StringResource(application)
                userToken = FirebaseTokenStore(component.keyValueStore())
                notificationApi = AndroidNotificationPublisher(application, permissions)
                osVersionChecker = OsVersionChecker()
                dispatcher = DispatcherProvider()
                permissionManager = permissions
            }
        }
        super.onCreate()
    }
}
