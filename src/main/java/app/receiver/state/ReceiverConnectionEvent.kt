package app.receiver.state

/**
 * What the receiver's connection screen reports to its view model: back, the intro being
 * dismissed, or the intro being asked for again.
 */
sealed interface ReceiverConnectionEvent {
    data object Back : ReceiverConnectionEvent

    data object DismissIntro : ReceiverConnectionEvent

    data object ShowIntro : ReceiverConnectionEvent
}
