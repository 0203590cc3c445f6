package dialogtypes

/**
 * The dialogs of the clone sender's connection screen; the two with a message carry the text
 * they show.
 */
sealed interface DialogType {
    data object None : DialogType
    data object Rejected : DialogType
    data object Pairing : DialogType
    data object GenericError : DialogType
    data object InternetUnavailable : DialogType
    data object SsidUncertain : DialogType
    data object WifiNotConnected : DialogType
    data object CloneLaunchError : DialogType
    data object ConnectionFailed : DialogType
    data class Settings(val message: String) : DialogType
    data class UpgradeRequired(val message: String) : DialogType
}
