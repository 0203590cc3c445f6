/*
 * Models the two backup actions, create and restore, each carrying a title plus start and end icon
 * values for display.
 */
package app.ui2

sealed interface BackupAction {

    val title: String

    val iconStart: Int

    val iconEnd: Int

    data class Create(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : BackupAction

    data class Restore(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : BackupAction
}
