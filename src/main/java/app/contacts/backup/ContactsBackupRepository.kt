package app.contacts.backup

/**
 * The backup taken before the cleaner deletes contacts (a merge only clears it).
 */
interface ContactsBackupRepository {
    suspend fun backup()

    suspend fun clear()
}
