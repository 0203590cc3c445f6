package app.model.event

/**
 * An ad failure as the UI shows it; mirrors [app.model.error.AdError].
 */
sealed interface AdConfigurationEvent {
    data object NoFill : AdConfigurationEvent
    data object LoadFailed : AdConfigurationEvent
    data object Timeout : AdConfigurationEvent
    data object Cancelled : AdConfigurationEvent
    data object Unknown : AdConfigurationEvent
    data class Code(val code: Int) : AdConfigurationEvent
    data class Message(val message: String) : AdConfigurationEvent
}
