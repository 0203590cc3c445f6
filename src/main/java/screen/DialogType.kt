package screen

/**
 * The dialogs of the backup files confirmation screen.
 */
enum class DialogType {
    DISCONNECT,
}
