package app.receiver.state

/**
 * The how-to texts that the showcase shows over the send and the receive buttons of the device
 * type choice. The screens read them under several names; each pair below returns the same two
 * texts.
 */
data class DeviceTypeButtonUiState(
    val senderHowTo: String,
    val receiverHowTo: String,
) {
    val sendDescription: String get() = senderHowTo
    val receiveDescription: String get() = receiverHowTo

    val sendHowToDescription: String get() = senderHowTo
    val receiveHowToDescription: String get() = receiverHowTo

    val sendShowcaseText: String get() = senderHowTo
    val receiveShowcaseText: String get() = receiverHowTo

    val sendLabel: String get() = senderHowTo
    val receiveLabel: String get() = receiverHowTo
}
