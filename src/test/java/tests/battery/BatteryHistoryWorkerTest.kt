package tests.battery

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.battery.BatteryMonitor
import batteryhistory.BatteryHistoryRepository
import com.zalrozo.battery.optimizer.impl.history.BatteryHistoryWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tests.MemoryKeyValueStore

@RunWith(RobolectricTestRunner::class)
class BatteryHistoryWorkerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private val storage = MemoryKeyValueStore()

    private val history = BatteryHistoryRepository(context, storage)

    private fun lastSampledTwoHoursAgo() = storage.store("lastTriggered", System.currentTimeMillis() - 2 * 3_600_000L)

    private fun runWorker(): ListenableWorker.Result {
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                BatteryHistoryWorker(appContext, workerParameters, storage, BatteryMonitor(appContext), history)
        }
        val worker = TestListenableWorkerBuilder<BatteryHistoryWorker>(context).setWorkerFactory(factory).build()
        return runBlocking { worker.doWork() }
    }

    private fun batteryAt(level: Int) = context.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, 100)
    )

    @Test
    fun aSecondRunInTheSameHourRecordsNothing() {
        lastSampledTwoHoursAgo()
        batteryAt(57)
        runWorker()
        batteryAt(55)

        runWorker()

        assertEquals(listOf(57), history.loadHistory().map { it.percentage })
    }

    @Test
    fun aRunInTheSameHourADayLaterRecordsAgain() {
        storage.store("lastTriggered", java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, -1) }.timeInMillis)
        batteryAt(57)

        runWorker()

        assertEquals(listOf(57), history.loadHistory().map { it.percentage })
    }

    @Test
    fun openingBatteryInformationSchedulesTheHourlySampling() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)

        history.setInBatteryInformation()

        val work = WorkManager.getInstance(context)
            .getWorkInfosForUniqueWork(BatteryHistoryRepository.WORK_NAME).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(true, storage.values["in_battery_information"])
    }
}
