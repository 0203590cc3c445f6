package app.backup.ui

import app.ui2.BackupTarget

/**
 * The places a backup can go, as the backup menu lists them.
 */
interface ItemsProvider {
    fun getOptions(): List<BackupTarget>
}
