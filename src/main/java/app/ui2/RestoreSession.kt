package app.ui2

/** The feature a backup and restore session was opened from. */
enum class RestoreSession {
    CONTACT_CLEANER,
    BOOKMARKS,
    MANAGE,
}
