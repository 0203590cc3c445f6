package tests.home

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.brabedor.datatransferapp.filesharing.App
import com.google.firebase.messaging.RemoteMessage
import com.zalrozo.battery.optimizer.ui.activity.BatteryMainActivity
import com.zalrozo.beam.dashboard.activities.home.HomeActivity
import com.zalrozo.notification.panel.firebase_notifications.FCMService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message reaching the app's messaging service, created as the system creates it. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val manager = app.getSystemService(NotificationManager::class.java)!!

    private fun receive(vararg data: Pair<String, String>) {
        val bundle = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Sale")
            putString("gcm.n.body", "Half price today")
            data.forEach { (key, value) -> putString(key, value) }
        }
        Robolectric.buildService(FCMService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The activity the manifest resolves the posted notification's link to. */
    private fun opened(): String {
        val intent = shadowOf(shadowOf(manager).getNotification(122).contentIntent).savedIntent
        return app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
    }

    @Test
    fun aPushMessagePostsItsNotificationWhoseLinkOpensItsModuleOrElseHome() {
        receive("linkUrl" to "smarttransfer://module/battery")
        val posted = shadowOf(manager).getNotification(122)
        assertEquals("Sale", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Half price today", posted.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals(BatteryMainActivity::class.java.name, opened())

        receive()
        assertEquals(HomeActivity::class.java.name, opened())
    }

    @Test
    fun withNotificationsTurnedOffThePushMessageIsDropped() {
        shadowOf(manager).setNotificationsEnabled(false)
        receive("linkUrl" to "smarttransfer://module/battery")
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
