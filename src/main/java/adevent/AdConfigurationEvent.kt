package adevent

/**
 * States of a full-screen ad as its manager publishes them.
 */
sealed interface AdConfigurationEvent {
    data object Loading : AdConfigurationEvent
    data object Loaded : AdConfigurationEvent
    data object Displayed : AdConfigurationEvent
    data object Clicked : AdConfigurationEvent
    data object Hidden : AdConfigurationEvent

    /** The ad could not be loaded. */
    data class LoadError(val message: String?) : AdConfigurationEvent

    /** The ad could not be shown. */
    data class Error(val message: String?) : AdConfigurationEvent
}
