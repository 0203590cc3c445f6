package restorestate

/** The restore-bookmarks screen's dialogs: delete or restore the selected backup, or no backup found. */
enum class BookmarksDialog {
    DELETE_BACKUP,
    NO_BACKUP,
    RESTORE_BACKUP,
}
