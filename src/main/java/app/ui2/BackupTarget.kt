/*
 * Models three backup targets, cloud, local and desktop, each carrying a title and start and end
 * icon values.
 */
package app.ui2

/**
 * Sealed, so a when over the three subtypes needs no else branch.
 */
sealed interface BackupTarget {

    val title: String

    val iconStart: Int

    val iconEnd: Int

    data class CloudBackup(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : BackupTarget

    data class LocalBackup(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : BackupTarget

    data class DesktopBackup(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : BackupTarget
}
