package state

/**
 * Which confirmation the restore-contacts screen shows: restore the selected backup, delete it,
 * or tell the user that there is no backup.
 */
enum class LazyGridState {
    RESTORE_BACKUP,
    DELETE_BACKUP,
    NO_BACKUP,
}
