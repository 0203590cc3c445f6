package transferui

/** The dialogs the sending side of a share transfer can show. */
enum class DialogType {
    TRANSFER_COMPLETE,
    DISCONNECT,
    DISCONNECT_WARNING,
    WAIT_FOR_SENDER_TO_UPLOAD_DATA,
}
