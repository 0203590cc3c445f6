package pendingtasks

/**
 * The dialogs of the pending tasks screen's WhatsApp restore and the order they lead through.
 */
enum class PendingTaskDialog {
    LAUNCH_WHATSAPP,
    WHATSAPP_NOT_INSTALLED,
    WHATSAPP_NEEDS_TO_BE_UNINSTALL,
    WHATSAPP_INSTALLATION_CONFIRMATION,
    WILL_ALWAYS_ABLE_TO_RESTORE_BACKUP,
}
