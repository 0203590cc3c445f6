/*
 * Builds the settings screen's switch rows and usage-stat rows for SettingItemsProvider from
 * permission state, a stored flag, OS version checks and string resources. Switch rows are rebuilt
 * on every call and read the push notification permission each time. The quick action row combines
 * the stored flag with that same permission. Stats rows pair localized titles with icons and
 * display values.
 */
package app.settings.ui

import app.home.model.SettingItemType
import app.home.model.StatsItem
import app.home.model.StatsItemType
import app.home.model.SwitchItem
import app.resources4.DrawableRes
import app.storage3.KeyValueStore2
import com.zalrozo.permission.api.model.PermissionType
import osversion.OsVersionChecker
import permissions.PermissionManager
import app.resources3.StringResourceIds
import strings.StringResource

   /**
    * All four collaborators are injected and the class keeps no other state, so each getter
    * reflects their state at the time of the call.
    */
   class SettingsDataProvider(
    private val permissionManager: PermissionManager,
    private val stringResource: StringResource,
    private val osVersionChecker: OsVersionChecker,
    private val storage: KeyValueStore2
) : SettingItemsProvider {

    /**
     * The result holds zero, one or two items depending on the two version checks, with push
     * notification first and quick action second.
     */
    override fun getSwitchItems(): List<SwitchItem> {
        val switchItems = mutableListOf<SwitchItem>()

        // The push notification row is added only when osVersionChecker.h() returns true.
        if (osVersionChecker.h()) {
            switchItems.add(
                SwitchItem(
                    title = stringResource.getString(StringResourceIds.push_notification_s),
                    isChecked = isPushPermissionGranted(),
                    itemType = SettingItemType.PUSH_NOTIFICATION
                )
            )
        }

        // The check is negated, so quick action is added only when osVersionChecker.a() returns
        // false, regardless of the check above.
        if (!osVersionChecker.a()) {
            // The switch shows as checked only if both the stored flag and the push permission
            // hold, so revoking the permission unchecks it without changing the stored value.
            switchItems.add(
                SwitchItem(
                    title = stringResource.getString(StringResourceIds.quick_action),
                    isChecked = isQuickActionEnabled() && isPushPermissionGranted(),
                    itemType = SettingItemType.QUICK_ACTION
                )
            )
        }
        // toList returns a new list, so later changes to the builder list cannot reach the caller.
        return switchItems.toList()
    }

    private fun isPushPermissionGranted(): Boolean {
        return permissionManager.isGranted(PermissionType.PUSH_NOTIFICATIONS)
    }

    /**
     * The return type is inferred as MutableList<StatsItem>, and the six rows are added in a fixed
     * order.
     */
    override fun getStatsItems() = mutableListOf<StatsItem>().apply {
        add(
            StatsItem(
                title = stringResource.getString(StringResourceIds.phone_data_cloned),
                data = "54.5 GB",
                icon = DrawableRes.ic_cloneicon,
                itemType = StatsItemType.CLONE
            )
        )

        add(
            StatsItem(
                title = stringResource.getString(StringResourceIds.files_shared),
                data = "25 GB",
                icon = DrawableRes.ic_shareicon,
                itemType = StatsItemType.SHARE))

        add(
            StatsItem(
                title = stringResource.getString(StringResourceIds.storage_space_freed_up),
                data = "--",
                icon = DrawableRes.ic_storage,
                itemType = StatsItemType.STORAGE))

        add(
            StatsItem(
                title = stringResource.getString(StringResourceIds.contacts_merged_or_removed),
                data = "25",
                icon = DrawableRes.ic_contacts_icon,
                itemType = StatsItemType.CONTACTS))

        add(
            StatsItem(
                title = stringResource.getString(StringResourceIds.bookmarks_saved),
                data = "2456",
                icon = DrawableRes.ic_bookmarks,
                itemType = StatsItemType.BOOKMARKS))

        add(
            StatsItem(
                title = stringResource.getString(StringResourceIds.speed_tests_conducted),
                data = "17",
                icon = DrawableRes.ic_network_information,
                itemType = StatsItemType.NETWORK))
    }
    /**
     * Defaults to false when "enable_quick_action" is unset; reading it as a Boolean throws if the
     * store returns anything else.
     */
    private fun isQuickActionEnabled(): Boolean = storage.loadOrDefault(
        key = "enable_quick_action",
        default = false,
        Boolean::class.java
    )


}
