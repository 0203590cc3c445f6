package app.settings.ui

import app.home.model.SettingItemType
import app.home.model.StatsItem
import app.home.model.StatsItemType
import app.home.model.SwitchItem
import app.resources4.DrawableRes
import app.storage3.KeyValueStore2
import com.zalrozo.permission.api.model.PermissionType
import osversion.OsVersionChecker
import app.permission.api.PermissionManager
import app.resources3.StringResourceIds
import strings.StringResource

   /**
    * Rows are rebuilt on every call, so they always reflect the current permission and stored
    * quick-action state.
    */
   class SettingsDataProvider(
    private val permissionManager: PermissionManager,
    private val stringResource: StringResource,
    private val osVersionChecker: OsVersionChecker,
    private val storage: KeyValueStore2
) : SettingItemsProvider {

    override fun getSwitchItems(): List<SwitchItem> {
        val switchItems = mutableListOf<SwitchItem>()

        // The push-notification row is added only when osVersionChecker.h() is true.
        if (osVersionChecker.h()) {
            switchItems.add(
                SwitchItem(
                    title = stringResource.a(StringResourceIds.push_notification_s),
                    isChecked = isPushPermissionGranted(),
                    itemType = SettingItemType.PUSH_NOTIFICATION
                )
            )
        }

        // The quick-action row is added only when osVersionChecker.a() is false, so the result may
        // hold both rows, one, or none.
        if (!osVersionChecker.a()) {
            switchItems.add(
                SwitchItem(
                    title = stringResource.a(StringResourceIds.quick_action),
                    isChecked = isQuickActionEnabled() && isPushPermissionGranted(),
                    itemType = SettingItemType.QUICK_ACTION
                )
            )
        }
        // Returns a read-only copy, so callers can't add rows to the list built here.
        return switchItems.toList()
    }

    private fun isPushPermissionGranted(): Boolean {
        return permissionManager.a(PermissionType.PUSH_NOTIFICATIONS)
    }

    /**
     * Always six items in this fixed order, in a new list on each call.
     */
    override fun getStatsItems() = mutableListOf<StatsItem>().apply {
        add(
            StatsItem(
                name = stringResource.a(StringResourceIds.phone_data_cloned),
                value = "54.5 GB",
                image = DrawableRes.ic_cloneicon,
                type = StatsItemType.CLONE
            )
        )

        add(
            StatsItem(
                name = stringResource.a(StringResourceIds.files_shared),
                value = "25 GB",
                image = DrawableRes.ic_shareicon,
                type = StatsItemType.SHARE))

        add(
            StatsItem(
                name = stringResource.a(StringResourceIds.storage_space_freed_up),
                value = "--",
                image = DrawableRes.ic_storage,
                type = StatsItemType.STORAGE))

        add(
            StatsItem(
                name = stringResource.a(StringResourceIds.contacts_merged_or_removed),
                value = "25",
                image = DrawableRes.ic_contacts_icon,
                type = StatsItemType.CONTACTS))

        add(
            StatsItem(
                name = stringResource.a(StringResourceIds.bookmarks_saved),
                value = "2456",
                image = DrawableRes.ic_bookmarks,
                type = StatsItemType.BOOKMARKS))

        add(
            StatsItem(
                name = stringResource.a(StringResourceIds.speed_tests_conducted),
                value = "17",
                image = DrawableRes.ic_network_information,
                type = StatsItemType.NETWORK))
    }
    /**
     * Defaults to false when "enable_quick_action" is unset; the `as Boolean` cast throws if the
     * store returns anything else.
     */
    private fun isQuickActionEnabled(): Boolean = storage.j(
        key = "enable_quick_action",
        default = false,
        Boolean::class.java
    ) as Boolean


}
