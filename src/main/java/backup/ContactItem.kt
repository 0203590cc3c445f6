package backup

/**
 * One local contacts backup in the restore list: the backup it names, its label and whether it
 * is the selected one.
 */
data class ContactItem(
    val id: String,
    val backupId: String,
    val name: String,
    val isSelected: Boolean = false,
)
