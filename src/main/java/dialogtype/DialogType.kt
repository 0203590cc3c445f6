package dialogtype

/**
 * The dialogs of the share sender's connection screen; the two with a message carry the text
 * they show.
 */
sealed interface DialogType {
    data object NoDialog : DialogType
    data object NoNetwork : DialogType
    data object Rejected : DialogType
    data object Failure : DialogType
    data object InternetUnavailable : DialogType
    data object ModuleMismatch : DialogType
    data object SsidUncertain : DialogType
    data object VerificationFailed : DialogType
    data object GenericError : DialogType
    data class ConnectionFailed(val message: String) : DialogType
    data class Upgrade(val message: String) : DialogType
}
