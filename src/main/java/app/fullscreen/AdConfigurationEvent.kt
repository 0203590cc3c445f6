package app.fullscreen

/**
 * What a shown full-screen ad reports back.
 */
sealed interface AdConfigurationEvent {
    data object Shown : AdConfigurationEvent
    data object Dismissed : AdConfigurationEvent
}
