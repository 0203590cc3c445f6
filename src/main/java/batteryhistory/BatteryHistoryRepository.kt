package batteryhistory

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.storage3.KeyValueStore2
import com.zalrozo.battery.optimizer.impl.history.BatteryHistoryWorker
import java.util.Date
import java.util.concurrent.TimeUnit

/** The battery percentage sampled once an hour, kept in the key-value store as "percent@millis;...". */
class BatteryHistoryRepository(
    private val context: Context,
    private val storage: KeyValueStore2,
) {
    data class Entry(val percentage: Int, val date: Date)

    fun saveBatteryPercentage(percentage: Int, date: Date) {
        val stored = storage.loadOrDefault(HISTORY_KEY, "", String::class.java)
        storage.store(HISTORY_KEY, stored + "$percentage@${date.time};")
    }

    fun loadHistory(): List<Entry> =
        storage.loadOrDefault(HISTORY_KEY, "", String::class.java).split(';').filter { it.isNotEmpty() }.map {
            val (percentage, time) = it.split('@')
            Entry(percentage.toInt(), Date(time.toLong()))
        }

    /** Marks the battery information screen as visited and starts the hourly sampling. */
    fun setInBatteryInformation() {
        storage.store(IN_BATTERY_INFORMATION_KEY, true)
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<BatteryHistoryWorker>(1, TimeUnit.HOURS).build(),
        )
    }

    companion object {
        private const val HISTORY_KEY = "battery_history"
        private const val IN_BATTERY_INFORMATION_KEY = "in_battery_information"
        const val WORK_NAME = "battery_history_work"
    }
}
