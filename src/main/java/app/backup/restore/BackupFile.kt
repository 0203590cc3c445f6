package app.backup.restore

/**
 * One contacts backup in the restore list: the id the restore and delete actions take, and the
 * label shown.
 */
data class BackupFile(
    val id: String,
    val label: String,
)
