/*
 * Builds the ordered list of data categories for a backup screen, each with a title from the
 * injected string resource, a leading icon and a forward-arrow trailing icon. The bookmarks entry
 * appears only for cloud backups.
 */
package app.backup.ui2

import app.R.drawable as DrawableIds
import app.resources4.DrawableRes
import app.strings.StringResource
import app.ui2.BackupRecord
import app.ui2.DataCategory
import app.resources3.StringResourceIds

class BackupItemsFactory(
    private val stringResource: StringResource
) : BackupItemsProvider {
    override fun buildItems(backupType: BackupRecord): List<DataCategory> {
        val items = mutableListOf<DataCategory>()

        items += DataCategory.Contacts(
            title = stringResource.getString(StringResourceIds.contacts),
            iconStart = DrawableIds.ic_contacts_backup,
            iconEnd = DrawableIds.ic_arrow_forward
        )

        // With CLOUD_BACKUP the result is contacts, bookmarks, device manager. Any other record
        // yields contacts then device manager.
        if (backupType == BackupRecord.CLOUD_BACKUP) {
            items += DataCategory.Bookmarks(
                title = stringResource.getString(StringResourceIds.bookmarks),
                iconStart = DrawableRes.ic_bookmarks,
                iconEnd = DrawableIds.ic_arrow_forward
            )
        }

        items += DataCategory.DeviceManager(
            title = stringResource.getString(StringResourceIds.manage_devices),
            iconStart = DrawableIds.ic_device_manager,
            iconEnd = DrawableIds.ic_arrow_forward
        )

        return items
    }
}
