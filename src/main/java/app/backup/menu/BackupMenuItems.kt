/*
 * Supplies the backup menu's entries as a new list on each call. Both entries are titled through
 * StringResource and share the same forward-arrow end icon.
 */
package app.backup.menu

import app.cleanup.option.ActionItem
import app.resources.DrawableRes
import app.resources3.StringResourceIds
import strings.StringResource

class BackupMenuItems(private val stringResource: StringResource): BackupMenuItemSource {
    override fun getMenuItems() : List<ActionItem> {
        // The order of the adds sets the display order, with create first and restore second.
        val actionItems = mutableListOf<ActionItem>()
        actionItems.add(ActionItem.CreateAction(title = stringResource.getString(StringResourceIds.create_backup), iconStart = DrawableRes.ic_backup_icon_new, iconEnd = DrawableRes.ic_small_forward_arrow))
        actionItems.add(ActionItem.RestoreAction(title = stringResource.getString(StringResourceIds.restore_backup), iconStart = DrawableRes.ic_restore_icon_new, iconEnd = DrawableRes.ic_small_forward_arrow))
        return actionItems
    }
}
