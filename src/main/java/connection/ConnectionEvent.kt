package connection

/** How the link to the receiver stands during a transfer, as the sender's screen tells the user. */
sealed interface ConnectionEvent {
    /** Back on the link, over the same network. */
    data object AccountNone : ConnectionEvent

    /** Connected again, but over another network than the transfer's. */
    data object AccountFound : ConnectionEvent

    /** The phone's address changed; the link must be set up again. */
    data object IpAddressChanged : ConnectionEvent

    /** No network is connected. */
    data object NoNetworkConnected : ConnectionEvent

    /** The link is being set up again. */
    data object Reconnecting : ConnectionEvent
}
