package app.account

/**
 * This class represents an events request
 *
 * @param userUniqueId The id of the currently logged in User
 * @param platform The platform the event occurred on
 * @param appPackage The package name of the app that the event occurred on
 * @param versionNumber The version number of the package
 * @param deviceInfo The info about the device that the event occurred on
 * @param eventList The list of each event
 */
data class SubmitEvents(
    val userUniqueId: String,
    val platform: String,
    val appPackage: String,
    val versionNumber: String,
    val deviceInfo: String,
    val eventList: List<*>
)
