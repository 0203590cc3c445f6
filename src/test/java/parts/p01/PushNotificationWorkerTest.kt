package parts.p01

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.model2.PushNotificationInfo
import app.reminder.ReminderSource
import app.ui.util.NotificationType
import com.zalrozo.notification.panel.push_notification.PushNotificationWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import worker.AppWorkerFactory

@RunWith(RobolectricTestRunner::class)
class PushNotificationWorkerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val manager = context.getSystemService(NotificationManager::class.java)!!

    private val reminders = object : ReminderSource {
        override suspend fun getReminders() = listOf(
            PushNotificationInfo(201, "Junk files detected", "1 MB to clean", "Clean now", 0, "smarttransfer://module/junk")
        )
        override fun getReminderCard(notificationType: NotificationType): PushNotificationInfo? = null
    }

    private fun runWorker(): ListenableWorker.Result {
        val factory = AppWorkerFactory(mapOf(PushNotificationWorker::class.java.name to { c, p -> PushNotificationWorker(c, p, reminders) }))
        val worker = TestListenableWorkerBuilder<PushNotificationWorker>(context).setWorkerFactory(factory).build()
        return runBlocking { worker.doWork() }
    }

    @Test
    fun dueRemindersArePostedOnlyWithThePermission() {
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(ListenableWorker.Result.success(), runWorker())
        val posted = shadowOf(manager).getNotification(201)
        assertEquals(PushNotificationWorker.SMART_PUSH_NOTIFICATION_CHANNEL_ID, posted.channelId)
        assertEquals(context.getString(app.resources4.StringRes.app_name), posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertTrue(manager.getNotificationChannel(PushNotificationWorker.SMART_PUSH_NOTIFICATION_CHANNEL_ID) != null)
    }
}
