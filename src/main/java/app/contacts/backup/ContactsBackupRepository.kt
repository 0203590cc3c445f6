package app.contacts.backup

/**
 * The backup taken before the cleaner deletes or merges contacts.
 */
interface ContactsBackupRepository {
    suspend fun backup()

    suspend fun clear()
}
