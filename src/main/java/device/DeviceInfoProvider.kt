package device

/** Facts about this device: its name, maker, model and system. */
interface DeviceInfoProvider {

    /** The name the user gave the device; null where the system has none. */
    fun getDeviceName(): String?

    fun getManufacturer(): String

    fun getModel(): String

    fun getOsVersion(): String

    fun getAndroidId(): String

    fun getOsName(): String

    fun getPlatform(): String

    fun deviceName(): String? = getDeviceName()

    fun androidId(): String = getAndroidId()

    fun getOperatingSystem(): String = getOsName()
}
