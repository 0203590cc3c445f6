package models

/**
 * One contacts backup file in the Backups folder: its place in the newest-first list, file name,
 * name without extension and last-modified date as shown.
 */
data class BackupItem(
    val index: Int,
    val fileName: String,
    val name: String,
    val date: String,
)
