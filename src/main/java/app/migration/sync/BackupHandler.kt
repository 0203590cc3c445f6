package app.migration.sync

/** Moves a received item to where it is kept and gives its new path, or null when that failed. */
interface BackupHandler<T, R> {
    suspend fun run(input: T): R
}
