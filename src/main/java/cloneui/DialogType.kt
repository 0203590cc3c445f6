package cloneui

/**
 * The dialogs of the clone sender's transfer screen.
 */
enum class DialogType {
    DISCONNECTION_OCCURRED_DIALOG,
    DISCONNECT_BTN_CLICKED_DIALOG,
    START_SMS_MMS_BACKUP,
}
