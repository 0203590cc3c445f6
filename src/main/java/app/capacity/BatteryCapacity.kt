package app.capacity

import android.content.Context
import app.battery.utils.BatteryUtils

/** The battery's design capacity in mAh. */
object BatteryCapacity {
    fun designCapacity(context: Context): Int = BatteryUtils.getDesignCapacity(context)
}
