package app.backup.ui2

import app.ui2.BackupRecord
import app.ui2.DataCategory

/**
 * The data categories offered for a backup of the given type.
 */
interface BackupItemsProvider {
    fun buildItems(backupType: BackupRecord): List<DataCategory>
}
