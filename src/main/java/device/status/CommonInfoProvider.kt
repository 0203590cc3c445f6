package device.status

import app.model2.StorageInfo

/**
 * Device readings shown on the dashboard: battery temperature and level, storage use, and the
 * bytes waiting to be cleaned.
 */
interface CommonInfoProvider {
    /** Battery temperature in degrees Celsius. */
    fun getTemperature(): Float

    /** The rounded temperature with its unit symbol. */
    fun getTemperatureLabel(): String

    fun getStorageUsage(): StorageInfo

    suspend fun getPendingBytes(): Long

    /** The battery level in percent, as text. */
    fun getBatteryLevel(): String
}
