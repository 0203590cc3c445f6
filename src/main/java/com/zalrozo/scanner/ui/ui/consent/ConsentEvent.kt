package com.zalrozo.scanner.ui.ui.consent

/**
 * The consent screen's events: accept, back, and the acknowledgement that a navigation was done.
 */
sealed class ConsentEvent {
    object Accept : ConsentEvent()
    object Back : ConsentEvent()
    object NavigationHandled : ConsentEvent()
}
