/*
 * Snapshot of values for a notification panel. Text fields default to "--" and numeric fields to
 * zero.
 */
package app.model2

data class NotificationPanelInfo(
    val freeStorageSpace: String = "--",
    val batteryPercentage: String = "--",
    val batteryTemperature: String = "--",
    val junkSize: Long = 0,
    val phoneTemperature: Float = 0f,
    val storageInfo: StorageInfo = StorageInfo()
)
