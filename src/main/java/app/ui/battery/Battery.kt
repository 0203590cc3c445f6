/*
 * Holds one battery snapshot as a value. The charging and battery-life times are strings, not
 * numeric durations.
 */
package app.ui.battery

data class Battery(
    val percentage: Float,
    val chargingRate: Int,
    val isCharging: Boolean,
    val batteryMaxCapacity: Int,
    val batteryCurrentCapacity: Int,
    val batteryTargetCapacity: Int,
    val batteryTemperature: Float,
    val batteryVoltage: Int,
    val totalChargingTime: String,
    val targetCapacityChargingTime: String,
    val batteryLifeWake: String,
    val batteryLifeIdle: String,
    val batteryLifeSleep: String,
)
