/*
 * Carries a response code, a message and an untyped list of devices.
 */
package app.account

data class DeviceResponse (
    val responseCode: Int,
    val message: String,
    val deviceList: List<*>,
)
