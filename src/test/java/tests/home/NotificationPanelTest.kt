package tests.home

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.notification.SmartNotificationScheduler
import com.brabedor.datatransferapp.filesharing.App
import app.storage3.KeyValueStore2
import app.ui.util.NotificationType
import com.zalrozo.notification.panel.panel.NotificationPanelWorker
import com.zalrozo.notification.panel.push_notification.PushNotificationWorker
import device.status.DeviceStatusProvider
import device.storage.StorageInfoViewModel
import experiments.Experiments
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class NotificationPanelTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val panel = StorageInfoViewModel(context, DeviceStatusProvider(context))

    /** Only the notification multiplier (1) is read while scheduling. */
    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        if (m.name == "getNotificationMultiplier") 1f else error("not used: ${m.name}")
    } as T

    private val scheduler = SmartNotificationScheduler(context, panel, unused<Experiments>(), unused<KeyValueStore2>())

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        context.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 64).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310)
        )
    }

    private fun work(name: String) = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().single()

    @Test
    fun theToggleSchedulesThePanelWorkAndTurningItOffCancelsIt() {
        scheduler.enableNotificationPanel(true)
        val panelWork = work("smart_notification_panel_work_manager")
        assertEquals(WorkInfo.State.ENQUEUED, panelWork.state)
        assertTrue(NotificationPanelWorker::class.java.name in panelWork.tags)
        // The app's worker factory is the one that can make it (it needs the panel's figures).
        TestListenableWorkerBuilder<NotificationPanelWorker>(context)
            .setWorkerFactory((context as App).workManagerConfiguration.workerFactory).build()

        scheduler.enableNotificationPanel(false)
        assertEquals(WorkInfo.State.CANCELLED, work("smart_notification_panel_work_manager").state)
    }

    @Test
    fun moduleRemindersAreScheduledOnThePushNotificationWorker() {
        scheduler.showNotification(true, NotificationType.MODULE_SPECIFIC, 14, 1)
        val reminders = work("MODULE_SPECIFIC_smart_push_notification_work_manager")
        assertTrue(PushNotificationWorker::class.java.name in reminders.tags)
        scheduler.showNotification(false, NotificationType.MODULE_SPECIFIC, 14, 1)
        assertEquals(WorkInfo.State.CANCELLED, work("MODULE_SPECIFIC_smart_push_notification_work_manager").state)
    }

    @Test
    fun thePanelWorkerKeepsTheOngoingPanelWithTheDeviceFigures() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                NotificationPanelWorker(appContext, workerParameters, panel)
        }
        val worker = TestListenableWorkerBuilder<NotificationPanelWorker>(context).setWorkerFactory(factory).build()
        val manager = context.getSystemService(NotificationManager::class.java)!!
        runBlocking {
            val running = launch { worker.doWork() }
            repeat(50) { if (panel.state.value.batteryPercentage == "--") delay(100) }
            delay(200)
            running.cancel()
        }
        panel.stop()
        val posted = shadowOf(manager).getNotification(100)
        assertTrue(posted.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("smart_notification_panel_channel", posted.channelId)
        assertEquals("64", panel.state.value.batteryPercentage)
    }
}
