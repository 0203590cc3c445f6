/*
 * One backup entry in a list, unselected by default.
 */
package app.data.model

data class BackupFile(
    val backupNumber: Int,
    val name: String,
    val fileNameWithoutExt:String,
    val dateTime: String,
    val isSelected:Boolean = false
)
