package app.ui.battery

/** Screen brightness and the on/off state of Bluetooth, dark mode and power saving. */
data class ItemUpdate(
    val errorCount: Int = 0,
    val isReceiverEnabled: Boolean = false,
    val isReceiving: Boolean = false,
    val isRegistered: Boolean = false,
)

fun defaultItemUpdate() = ItemUpdate()

object ItemUpdates {
    fun initial() = defaultItemUpdate()
}

fun defaultBatteryInfo() = Battery(
    percentage = 0f,
    chargingRate = 0,
    isCharging = false,
    batteryMaxCapacity = 0,
    batteryCurrentCapacity = 0,
    batteryTargetCapacity = 0,
    batteryTemperature = 0f,
    batteryVoltage = 0,
    totalChargingTime = "- -",
    targetCapacityChargingTime = "- -",
    batteryLifeWake = "- -",
    batteryLifeIdle = "- -",
    batteryLifeSleep = "- -",
)
