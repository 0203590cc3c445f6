package app.device

/** Whether this device can handle phone messages, and its telephony details. */
interface DeviceTelephonyFeature {

    /** The MCC+MNC of the registered network; null or empty where there is none. */
    fun getNetworkOperator(): String?

    fun hasTelephonyFeature(): Boolean

    /** True when the device has telephony and a reachable MMS provider. */
    fun isTelephonyAvailable(): Boolean

    /** The package of the default SMS app; null where there is none. */
    fun getDefaultSmsPackage(): String?

    fun isAvailable(): Boolean = isTelephonyAvailable()

    val available: Boolean get() = isTelephonyAvailable()

    val operatorName: String? get() = getNetworkOperator()

    fun getDefaultSmsApp(): String? = getDefaultSmsPackage()
}
