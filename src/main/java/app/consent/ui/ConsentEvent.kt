package app.consent.ui

/**
 * What the user did on the consent screen: accepted, confirmed the follow-up, or dismissed it.
 */
sealed class ConsentEvent {
    object ConsentAccepted : ConsentEvent()
    object ConsentConfirmed : ConsentEvent()
    object ConsentDismissed : ConsentEvent()
}
