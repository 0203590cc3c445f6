/*
 * Keeps one application context for the process and uses its strings to create a high-importance
 * notification channel. init stores the context under a lock, registers configuration callbacks on
 * it and builds the channel. Each later configuration change rebuilds the channel from freshly
 * read strings. The getters read the stored context through ContextGuard.requireContext, so they
 * depend on init having stored one.
 */
package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentCallbacks
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import app.resources3.StringResourceIds
import installer.ReinitializationException
import platform.ContextGuard
import platform.SystemServices

internal object NotifyChannelHelper {
    private var appContext: Context? = null
    private val configCallbacks: ConfigCallbacks = ConfigCallbacks()
    private val lock: Any = Any()

    /**
     * One-time initialization of this object.
     *
     * @param context Context to grab application context from.
     *
     * @throws ReinitializationException if this is called more than once.
     */
    @Throws(ReinitializationException::class)
    fun init(context: Context) {
        // The check and the assignment share one lock, so of two racing callers only one can store
        // a context; the other gets ReinitializationException.
        synchronized(this.lock) {
            if (appContext != null) {
                throw ReinitializationException()
            }
            val applicationContext = context.applicationContext
            // Stored before createChannel runs, because createChannel reads its strings through
            // getContext.
            appContext = applicationContext
            // Registered on the application context rather than the caller's context, so the
            // callbacks are tied to the application context instead of a shorter-lived one.
            applicationContext?.registerComponentCallbacks(configCallbacks)
            createChannel()
        }
    }

    private fun createChannel() {
        val channelId = getContext().getString(StringResourceIds.ssi_notification_channel_id)
        val channelName = getContext().getString(StringResourceIds.ssi_notification_channel_name)
        val channelDescription =
            getContext().getString(StringResourceIds.ssi_notification_channel_description)
        val channelImportance = NotificationManager.IMPORTANCE_HIGH
        // Calling createNotificationChannel again with an existing id updates that channel's name
        // and description instead of adding a second channel.
        val notificationChannel = NotificationChannel(channelId, channelName, channelImportance)
        notificationChannel.description = channelDescription
        SystemServices.notificationManager().createNotificationChannel(notificationChannel)
    }

    /**
     * @return The application context.
     */
    fun getContext(): Context {
        return ContextGuard.requireContext(appContext)
    }

    /**
     * @return The application package name.
     */
    fun getAppPackageName(): String {
        return getContext().packageName
    }

    /**
     * @return The package manager for the application.
     */
    fun getAppPackageManager(): PackageManager {
        return getContext().packageManager
    }

    private class ConfigCallbacks : ComponentCallbacks {
        override fun onLowMemory() {
            // Ignore
        }

        /**
         * Rebuilds the channel so its name and description are read again from resources under the
         * new configuration, for example after a locale change.
         */
        override fun onConfigurationChanged(newConfig: Configuration) {
            createChannel()
        }
    }
}
