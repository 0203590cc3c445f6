/*
 * Reads battery temperature and level from the sticky ACTION_BATTERY_CHANGED broadcast, and
 * storage usage from StatFs on the data directory. Each battery method re-reads the broadcast on
 * every call, and no state is kept beyond the context.
 */
package device.status

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import app.format.temperatureSymbol
import app.model2.StorageInfo
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

class DeviceStatusProvider(private val context: Context) : CommonInfoProvider {
  override fun getTemperature(): Float {
    // Registering a null receiver just returns the last sticky battery broadcast without
    // subscribing.
    val intent = context
      .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    // The extra is in tenths of a degree, so 305 becomes 30.5, and a missing extra gives 0.
    return intent!!.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0).toFloat()
      .div(10)
  }

  override fun getTemperatureLabel(): String {
    val intent = context
      .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    val temperature = intent!!.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0).toFloat()
      .div(10)
    return "${temperature.roundToInt()}${context.temperatureSymbol()}"
  }

  override fun getStorageUsage(): StorageInfo {
    val stat = StatFs(Environment.getDataDirectory().absolutePath)

    val totalBytes = stat.totalBytes
    val availableBytes = stat.availableBytes
    val usedBytes = totalBytes.minus(availableBytes).absoluteValue

    // For example, 64 GB total with 16 GB available gives 48 GB used, which is 75 percent.
    val usedPercentage = (usedBytes.toFloat() / totalBytes) * 100
    return StorageInfo(
      freeSpaceBytes = availableBytes,
      usedSpaceBytes = usedBytes,
      totalSpaceBytes = totalBytes,
      usedSpacedPercentage = usedPercentage,
    )
  }

  override suspend fun getPendingBytes(): Long {
    return 0L
  }

  override fun getBatteryLevel(): String {
    val intent = context
      .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    // The raw level is scaled by EXTRA_SCALE to a percentage, and it is 0 if the extra is absent.
    val level = intent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
    // A scale of zero or less falls back to the raw level, while level 50 at scale 200 gives 25.
    val percent = if (scale > 0) level * 100 / scale else level

    return percent.toString()
  }
}
