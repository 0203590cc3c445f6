package devices

/** The devices screen's own dialogs: restore the selected device's contacts or bookmarks, or no backup found. */
enum class DevicesDialog {
    RESTORE_CONTACTS_BACKUP,
    RESTORE_BOOKMARKS_BACKUP,
    NO_BACKUP,
}
