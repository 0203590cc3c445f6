package tests.home

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.brabedor.datatransferapp.filesharing.App
import app.resources4.StringRes
import com.zalrozo.notification.panel.push_notification.PushNotificationWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The smart reminder worker as the app's worker factory makes it, with the app's reminder source. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationWorkerTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val manager = app.getSystemService(NotificationManager::class.java)!!

    private fun runWorker(): ListenableWorker.Result {
        val worker = TestListenableWorkerBuilder<PushNotificationWorker>(app)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory).build()
        return runBlocking { worker.doWork() }
    }

    @Test
    fun withoutThePermissionNothingIsPosted() {
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun theDueJunkReminderOpensTheJunkCleanerAndComesOnceInItsPeriod() {
        shadowOf(app as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(ListenableWorker.Result.success(), runWorker())
        val posted = shadowOf(manager).getNotification(201)
        assertEquals(PushNotificationWorker.SMART_PUSH_NOTIFICATION_CHANNEL_ID, posted.channelId)
        assertEquals(app.getString(StringRes.app_name), posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/junk"))
        assertNotNull(PendingIntent.getActivity(app, 201, link, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE))

        manager.cancelAll()
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
