package ra

/**
 * States of an ad as a screen's view model follows them.
 */
sealed interface AdConfigurationEvent {
    data object Idle : AdConfigurationEvent
    data object Loading : AdConfigurationEvent
    data object Loaded : AdConfigurationEvent
    data object Displayed : AdConfigurationEvent
    data object Closed : AdConfigurationEvent

    /** The ad could not be shown. */
    data class Error(val message: String?) : AdConfigurationEvent

    /** The ad could not be loaded. */
    data class Failed(val message: String?) : AdConfigurationEvent
}
