package com.zalrozo.battery.optimizer.impl.history

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import batteryhistory.BatteryHistoryRepository
import app.broadcast.ReceiverController
import java.util.Calendar
import java.util.Date
import app.storage3.KeyValueStore2

class BatteryHistoryWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val storage: KeyValueStore2,
    private val batteryInfo: ReceiverController,
    private val batteryHistory: BatteryHistoryRepository,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        Log.e("BatteryHistoryWorker", "doWork() called")

        // Fetch the last trigger time from storage
        val lastTriggered = storage.loadOrDefault("lastTriggered", 0L, Long::class.java)
        val currentTime = System.currentTimeMillis()

        // Compare the current hour with the hour of the last trigger
        val currentHour = getHourOfDay(currentTime)
        // The hour of day is compared together with the elapsed time, so a trigger a day
        // earlier in the same clock hour is not treated as the same hour.
        val lastHour = getHourOfDay(lastTriggered)

        // Nothing is recorded when the last trigger fell in the same clock hour, less than an hour ago
        if (lastHour == currentHour && currentTime - lastTriggered < 60 * 60 * 1000L) {
            return Result.success()
        }
        // Fetch the battery percentage
        val batteryPercentage = batteryInfo.getRetryCount()
        // Save the current battery percentage
        batteryHistory.saveBatteryPercentage(batteryPercentage, Date())
        storage.store("lastTriggered", currentTime)
        Log.e("BatteryHistoryWorker", "doWork() batteryPercentage: $batteryPercentage")
        return Result.success()
    }

    /**
     * Uses the device's default time zone and returns 0–23.
     */
    fun getHourOfDay(timeMillis: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    companion object {
    }
}
