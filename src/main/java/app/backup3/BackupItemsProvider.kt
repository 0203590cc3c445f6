/*
 * Supplies the fixed list of backup actions, with create first and restore second. Each action
 * gets a title looked up through the injected string resource, its own leading icon and the same
 * trailing arrow icon.
 */
package app.backup3

import app.ui2.BackupAction
import icons.R.drawable as DrawableIds
import strings.StringResource
import app.resources3.StringResourceIds

class BackupItemsProvider(
    private val stringResource: StringResource
) : CapabilityEvents {
    /**
     * This is a getter with no backing field, so every read builds a new list and looks the titles
     * up again.
     */
    override val items: List<BackupAction>
        get() {
            val list = ArrayList<BackupAction>()
            list.add(
                BackupAction.Create(
                    title = stringResource.get(StringResourceIds.create_backup),
                    iconStart = DrawableIds.ic_create_backup,
                    iconEnd = DrawableIds.ic_arrow_forward
                )
            )
            list.add(
                BackupAction.Restore(
                    title = stringResource.get(StringResourceIds.restore_backup),
                    iconStart = DrawableIds.ic_restore_backup,
                    iconEnd = DrawableIds.ic_arrow_forward
                )
            )
            return list
        }
}
