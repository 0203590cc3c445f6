package app.ui.dialogs

/** The dialogs of the clone sender's dashboard. */
enum class DialogType {
    DISCONNECT,
    DISCONNECT_BTN_CLICKED_DIALOG,
    HOW_TO_TAKE_WHATSAPP_BACKUP,
    LAST_WHATSAPP_BACKUP_DATE,
}
