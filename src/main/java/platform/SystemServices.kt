package platform

import android.app.NotificationManager
import android.content.Context
import app.notify.NotifyChannelHelper

/**
 * System services read through the installer's application context.
 */
object SystemServices {
    fun notificationManager(): NotificationManager =
        NotifyChannelHelper.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
