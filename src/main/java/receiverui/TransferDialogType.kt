package receiverui

/** The dialogs of the share receiver's transfer screen. */
enum class TransferDialogType {
    DISCONNECT,
    DISCONNECT_WARNING,
    TRANSFER_COMPLETE,
    WAIT_FOR_SENDER_TO_UPLOAD_DATA,
}
