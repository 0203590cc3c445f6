package senderdialog

/**
 * The dialogs of the screen that waits for the sender.
 */
enum class DialogType {
    DISCONNECT_BTN_CLICKED,
    DISCONNECTION_OCCURRED_DIALOG,
    DIALOG_PERMISSIONS_REQUIRED,
}
