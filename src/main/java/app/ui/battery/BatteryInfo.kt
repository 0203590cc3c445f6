package app.ui.battery

/**
 * One reading of the battery. Capacities are in mAh, current in mA (negative while
 * discharging), voltage in mV, temperature in °C, power in W and [remaining] in milliseconds
 * (time to full while charging, to empty while discharging; null when unknown).
 */
data class BatteryInfo(
    val percentage: Float,
    val currentMa: Int?,
    val capacity: Int,
    val currentCapacity: Int,
    val temperature: Float,
    val voltageMv: Int?,
    val technology: String?,
    val type: BatteryType,
    val power: Float?,
    val remaining: Long?,
    val status: BatteryStatus,
    val health: BatteryHealth,
    val cycleRating: CycleRating,
    val cycleCount: Int?
) {
    enum class BatteryStatus {
        CHARGING,
        DISCHARGING,
        FULL,
        NOT_CHARGING,
        UNKNOWN
    }

    enum class BatteryHealth {
        GOOD,
        OVERHEAT,
        DEAD,
        OVER_VOLTAGE,
        FAILURE,
        COLD,
        UNKNOWN
    }

    /** How worn the battery is by its charge cycle count. */
    enum class CycleRating {
        EXCELLENT,
        GOOD,
        FAIR,
        POOR,
        UNKNOWN
    }
}
