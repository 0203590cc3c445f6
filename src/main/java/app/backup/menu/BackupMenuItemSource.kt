package app.backup.menu

import app.cleanup.option.ActionItem

/** The rows of the contacts backup menu. */
interface BackupMenuItemSource {
    fun getMenuItems(): List<ActionItem>
}
