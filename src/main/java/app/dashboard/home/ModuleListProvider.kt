/*
 * Builds the home dashboard's module entries from string and color lookups in two shapes: an
 * ordered list whose layout and order depend on the window category, and a map of uniform
 * dashboard items keyed by type that ignores the category. Both methods create new objects and
 * resolve every string and color on each call, so nothing is cached or shared between results.
 * Each entry pairs its display text and icon with a deeplink under the smarttransfer module scheme
 * and an event name. A single recommendation header is supplied as well.
 */
package app.dashboard.home

import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.home.model.DashboardItem
import app.home.model.DashboardItemType
import app.home.model.Header2
import app.home.model.HomeMultiRowItem
import app.home.model.HomeSingleRowItem
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.resources4.DrawableRes
import app.resources4.StringRes
import app.resources5.DrawableIds
import app.ui.components3.WindowCategory
import theme.color.ColorResource
import strings.StringResource

/**
 * Keeps no mutable state beyond the two injected lookups, so results vary only with the window
 * category and with what those lookups return.
 */
class ModuleListProvider(
    private val stringResource: StringResource,
    private val colorResource: ColorResource
) : ModuleProvider {

    /**
     * Returns a mix of HomeSingleRowItem and HomeMultiRowItem, hence List<Any>, so callers must
     * check each element's type. The first four entries come in a fixed order: clone, share,
     * storage, then backup and restore. The rest depend on portrait versus landscape, giving 11
     * entries for a portrait category (4 + 7) and 10 for a landscape one (4 + 6).
     */
    override fun buildModuleList(windowCategory: WindowCategory): List<Any> {
        // Insertion order here is exactly the order callers receive.
        val list = mutableListOf<Any>()
        // Clone is the only entry given a green arrow background; every other single-row item in
        // this class uses blue. Its title and subtitle resolve the same clone_module string.
        list.add(
            HomeSingleRowItem(
                title = stringResource.getString(StringRes.clone_module),
                subTitle = stringResource.getString(StringRes.clone_module),
                description = stringResource.getString(StringRes.clone_module_description),
                bgColor = colorResource(ColorValueResources.white_smoke2),
                bgArrowColor = colorResource(ColorValueResources.green),
                icon = DrawableRes.ic_cloneicon,
                deeplink = "smarttransfer://module/clone",
                event = "clone_view"
            )
        )
        // Share has the same shape as clone but a blue arrow, and its title and subtitle again
        // resolve one string.
        list.add(
            HomeSingleRowItem(
                title = stringResource.getString(StringRes.share_module),
                subTitle = stringResource.getString(StringRes.share_module),
                description = stringResource.getString(StringRes.share_module_description),
                bgColor = colorResource(ColorValueResources.white_smoke2),
                bgArrowColor = colorResource(ColorValueResources.blue),
                icon = DrawableRes.ic_shareicon,
                deeplink = "smarttransfer://module/share",
                event = "Share_view"
            )
        )
        // This list titles storage with storage_module, while buildModuleMap uses the shorter
        // StringResourceIds.storage string for the same module.
        list.add(
            HomeSingleRowItem(
                title = stringResource.getString(StringRes.storage_module),
                subTitle = stringResource.getString(StringRes.storage_module),
                description = stringResource.getString(StringRes.storage_module_description),
                bgColor = colorResource(ColorValueResources.white_smoke2),
                bgArrowColor = colorResource(ColorValueResources.blue),
                icon = DrawableRes.ic_galleryicon,
                deeplink = "smarttransfer://module/storage",
                event = "storage_view"
            )
        )

        // Backup and restore is fourth in every category but changes shape. Portrait gets a
        // multi-row item with the cloud and local backup text as subtitle. Landscape gets a
        // single-row item that repeats the title as subtitle and moves that text into description.
        // Because this when is an expression with no else, the compiler requires every
        // WindowCategory value to be handled, so adding a category means adding a branch here.
        list.add(
            when (windowCategory) {
                // HomeMultiRowItem is never given a description or arrow color in this class, only
                // title, subtitle, background, icon, deeplink and event.
                WindowCategory.MOBILE_PORTRAIT,
                WindowCategory.TABLET_PORTRAIT -> HomeMultiRowItem(
                    title = stringResource.getString(StringResourceIds.back_up_restore),
                    subTitle = stringResource.getString(StringRes.cloud_local_backup),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableIds.ic_backup_restore,
                    deeplink = "smarttransfer://module/backup-restore",
                    event = "back_restore_view"
                )

                // For example, with MOBILE_LANDSCAPE the fourth element is a HomeSingleRowItem
                // whose description is the cloud_local_backup string and whose arrow is blue.
                WindowCategory.MOBILE_LANDSCAPE,
                WindowCategory.TABLET_LANDSCAPE -> HomeSingleRowItem(
                    title = stringResource.getString(StringResourceIds.back_up_restore),
                    subTitle = stringResource.getString(StringResourceIds.back_up_restore),
                    description = stringResource.getString(StringRes.cloud_local_backup),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    bgArrowColor = colorResource(ColorValueResources.blue),
                    icon = DrawableIds.ic_backup_restore,
                    deeplink = "smarttransfer://module/backup-restore",
                    event = "back_restore_view"
                )
            }
        )


        // Repeats the portrait test of the when above. Only the two portrait categories take this
        // branch, and every other category falls through to the else. The two tests must be kept
        // in step, or a new portrait-like category would get the landscape set here.
        if (windowCategory == WindowCategory.MOBILE_PORTRAIT || windowCategory == WindowCategory.TABLET_PORTRAIT) {
            // Portrait order is app of the day, bookmarks, scanner, network, documents, contacts,
            // battery, all multi-row. Documents is added only in this branch, so landscape lists
            // carry no documents entry.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.appoftheday_module),
                    subTitle = stringResource.getString(StringRes.appoftheday_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableRes.ic_app_of_the_day,
                    deeplink = "smarttransfer://module/apps",
                    event = "apps_view"
                )
            )
            // Identical to the landscape bookmarks entry, so a change to one must be copied to the
            // other and to the BOOKMARKS entry in buildModuleMap.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.bookmark_module),
                    subTitle = stringResource.getString(StringResourceIds.save_and_categorize_links),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableRes.ic_bookmarks,
                    deeplink = "smarttransfer://module/bookmarks",
                    event = "bookmark_view"
                )
            )
            // The deeplink path qr-scanner and the event qr_scanner_view are repeated verbatim in
            // the landscape branch and in buildModuleMap.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.scanner_module),
                    subTitle = stringResource.getString(StringRes.scanner_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableRes.ic_scan_and_save,
                    deeplink = "smarttransfer://module/qr-scanner",
                    event = "qr_scanner_view"
                )
            )
            // The deeplink path network_information is repeated verbatim in the landscape branch
            // and in buildModuleMap.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.network_module),
                    subTitle = stringResource.getString(StringRes.network_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableRes.ic_network_information,
                    deeplink = "smarttransfer://module/network_information",
                    event = "network_information_view"
                )
            )
            // The only place in the list where documents appears.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.documents_module),
                    subTitle = stringResource.getString(StringRes.documents_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableRes.ic_documents,
                    deeplink = "smarttransfer://module/documents",
                    event = "documents_view"
                )
            )
            // The contacts deeplink uses the short path cc, while its event is
            // contacts_cleaner_view.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.contacts_module),
                    subTitle = stringResource.getString(StringRes.contacts_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableRes.ic_contactcleanericon,
                    deeplink = "smarttransfer://module/cc",
                    event = "contacts_cleaner_view"
                )
            )
            // The battery subtitle and icon come from StringResourceIds and DrawableIds, the same
            // sources the BATTERY map entry uses.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.battery_module),
                    subTitle = stringResource.getString(StringResourceIds.explore_battery_usage),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableIds.ic_battery_optimizer,
                    deeplink = "smarttransfer://module/battery",
                    event = "battery_view"
                )
            )
        } else {
            // Landscape order is bookmarks, network, contacts, scanner and battery as multi-row
            // items, then app of the day last as a single-row item. Compared with portrait, app of
            // the day moves from first to last and changes shape, and documents is left out.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.bookmark_module),
                    subTitle = stringResource.getString(StringResourceIds.save_and_categorize_links),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableRes.ic_bookmarks,
                    deeplink = "smarttransfer://module/bookmarks",
                    event = "bookmark_view"
                )
            )
            // Network comes second here but fourth in the portrait order.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.network_module),
                    subTitle = stringResource.getString(StringRes.network_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableRes.ic_network_information,
                    deeplink = "smarttransfer://module/network_information",
                    event = "network_information_view"
                )
            )

            // Contacts moves ahead of scanner in landscape, reversing their portrait order.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.contacts_module),
                    subTitle = stringResource.getString(StringRes.contacts_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableRes.ic_contactcleanericon,
                    deeplink = "smarttransfer://module/cc",
                    event = "contacts_cleaner_view"
                )
            )

            // Same scanner content as in portrait; only its position differs.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.scanner_module),
                    subTitle = stringResource.getString(StringRes.scanner_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableRes.ic_scan_and_save,
                    deeplink = "smarttransfer://module/qr-scanner",
                    event = "qr_scanner_view"
                )
            )

            // Battery is the last multi-row item in both branches.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.battery_module),
                    subTitle = stringResource.getString(StringResourceIds.explore_battery_usage),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    icon = DrawableIds.ic_battery_optimizer,
                    deeplink = "smarttransfer://module/battery",
                    event = "battery_view"
                )
            )
            // App of the day becomes single-row with a blue arrow. Its title is repeated as
            // subtitle and the former subtitle text moves into description, the same change
            // applied to backup and restore in landscape.
            list.add(
                HomeSingleRowItem(
                    title = stringResource.getString(StringRes.appoftheday_module),
                    subTitle = stringResource.getString(StringRes.appoftheday_module),
                    description = stringResource.getString(StringRes.appoftheday_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    bgArrowColor = colorResource(ColorValueResources.blue),
                    icon = DrawableRes.ic_app_of_the_day,
                    deeplink = "smarttransfer://module/apps",
                    event = "apps_view"
                )
            )
        }
        // A new list is built on every call, so callers may hold on to it without seeing later
        // calls' results.
        return list
    }

    /**
     * Produces ten entries, each keyed by the same DashboardItemType stored in its type field, so
     * a map key and its item's type always agree. windowCategory is never read, so every category
     * gets the same map. Unlike the list, documents is always present, and every item carries a
     * description, a transparent overlay color and an arrow color.
     */
    override fun buildModuleMap(windowCategory: WindowCategory): Map<DashboardItemType, DashboardItem> {
        // mutableMapOf gives an insertion-ordered map, so iteration yields clone, share, storage,
        // bookmarks, scanner, backup, network, documents, contacts, battery. A second put with a
        // key already present would replace the earlier value but keep its original position.
        return mutableMapOf<DashboardItemType, DashboardItem>().apply {
            // Clone keeps its green arrow here, as in the list, and every other entry uses blue.
            put(
                DashboardItemType.CLONE,
                DashboardItem(
                    title = stringResource.getString(StringRes.clone_module),
                    subTitle = stringResource.getString(StringRes.clone_module),
                    description = stringResource.getString(StringRes.clone_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    overlayColor = colorResource(ColorValueResources.transparent),
                    bgArrowColor = colorResource(ColorValueResources.green),
                    icon = DrawableRes.ic_cloneicon,
                    deeplink = "smarttransfer://module/clone",
                    event = "clone_view",
                    type = DashboardItemType.CLONE
                )
            )
            // Share keeps the event name Share_view, matching the list entry exactly.
            put(
                DashboardItemType.SHARE,
                DashboardItem(
                    title = stringResource.getString(StringRes.share_module),
                    subTitle = stringResource.getString(StringRes.share_module),
                    description = stringResource.getString(StringRes.share_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    overlayColor = colorResource(ColorValueResources.transparent),
                    bgArrowColor = colorResource(ColorValueResources.blue),
                    icon = DrawableRes.ic_shareicon,
                    deeplink = "smarttransfer://module/share",
                    event = "Share_view",
                    type = DashboardItemType.SHARE
                )
            )
            // The title and subtitle use the short storage string rather than storage_module as in
            // buildModuleList. Network, contacts and battery below make the same kind of
            // substitution.
            put(
                DashboardItemType.STORAGE,
                DashboardItem(
                    title = stringResource.getString(StringResourceIds.storage),
                    subTitle = stringResource.getString(StringResourceIds.storage),
                    description = stringResource.getString(StringRes.storage_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    overlayColor = colorResource(ColorValueResources.transparent),
                    bgArrowColor = colorResource(ColorValueResources.blue),
                    icon = DrawableRes.ic_galleryicon,
                    deeplink = "smarttransfer://module/storage",
                    event = "storage_view",
                    type = DashboardItemType.STORAGE
                )
            )
            // In the list the link-categorising text is the subtitle. Here it becomes the
            // description, and the title is repeated as the subtitle.
            put(
                DashboardItemType.BOOKMARKS,
                DashboardItem(
                    title = stringResource.getString(StringRes.bookmark_module),
                    subTitle = stringResource.getString(StringRes.bookmark_module),
                    description = stringResource.getString(StringResourceIds.save_and_categorize_links),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    overlayColor = colorResource(ColorValueResources.transparent),
                    bgArrowColor = colorResource(ColorValueResources.blue),
                    icon = DrawableRes.ic_bookmarks,
                    deeplink = "smarttransfer://module/bookmarks",
                    event = "bookmark_view",
                    type = DashboardItemType.BOOKMARKS
                )
            )
            // Scanner's title is repeated as its subtitle, while the list shows the description
            // text in that slot.
            put(
                DashboardItemType.SCANNER,
                DashboardItem(
                    title = stringResource.getString(StringRes.scanner_module),
                    subTitle = stringResource.getString(StringRes.scanner_module),
                    description = stringResource.getString(StringRes.scanner_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    overlayColor = colorResource(ColorValueResources.transparent),
                    bgArrowColor = colorResource(ColorValueResources.blue),
                    icon = DrawableRes.ic_scan_and_save,
                    deeplink = "smarttransfer://module/qr-scanner",
                    event = "qr_scanner_view",
                    type = DashboardItemType.SCANNER
                )
            )
            // Backup always has the list's landscape shape here, whatever the window category.
            put(
                DashboardItemType.BACKUP,
                DashboardItem(
                    title = stringResource.getString(StringResourceIds.back_up_restore),
                    subTitle = stringResource.getString(StringResourceIds.back_up_restore),
                    description = stringResource.getString(StringRes.cloud_local_backup),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    overlayColor = colorResource(ColorValueResources.transparent),
                    bgArrowColor = colorResource(ColorValueResources.blue),
                    icon = DrawableIds.ic_backup_restore,
                    deeplink = "smarttransfer://module/backup-restore",
                    event = "back_restore_view",
                    type = DashboardItemType.BACKUP
                )
            )
            // Uses the short network string for title and subtitle, with
            // network_module_description kept as the description.
            put(
                DashboardItemType.NETWORK,
                DashboardItem(
                    title = stringResource.getString(StringResourceIds.network),
                    subTitle = stringResource.getString(StringResourceIds.network),
                    description = stringResource.getString(StringRes.network_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    overlayColor = colorResource(ColorValueResources.transparent),
                    bgArrowColor = colorResource(ColorValueResources.blue),
                    icon = DrawableRes.ic_network_information,
                    deeplink = "smarttransfer://module/network_information",
                    event = "network_information_view",
                    type = DashboardItemType.NETWORK
                )
            )
            // Documents keeps the same strings as the list's portrait entry, with the title
            // repeated as subtitle.
            put(
                DashboardItemType.DOCUMENTS,
                DashboardItem(
                    title = stringResource.getString(StringRes.documents_module),
                    subTitle = stringResource.getString(StringRes.documents_module),
                    description = stringResource.getString(StringRes.documents_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    overlayColor = colorResource(ColorValueResources.transparent),
                    bgArrowColor = colorResource(ColorValueResources.blue),
                    icon = DrawableRes.ic_documents,
                    deeplink = "smarttransfer://module/documents",
                    event = "documents_view",
                    type = DashboardItemType.DOCUMENTS
                )
            )
            // Uses the short contacts string for title and subtitle, and the same cc deeplink as
            // the list.
            put(
                DashboardItemType.CONTACTS,
                DashboardItem(
                    title = stringResource.getString(StringResourceIds.contacts),
                    subTitle = stringResource.getString(StringResourceIds.contacts),
                    description = stringResource.getString(StringRes.contacts_module_description),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    overlayColor = colorResource(ColorValueResources.transparent),
                    bgArrowColor = colorResource(ColorValueResources.blue),
                    icon = DrawableRes.ic_contactcleanericon,
                    deeplink = "smarttransfer://module/cc",
                    event = "contacts_cleaner_view",
                    type = DashboardItemType.CONTACTS
                )
            )
            // All battery text here comes from StringResourceIds, including the title, which the
            // list takes from StringRes.battery_module.
            put(
                DashboardItemType.BATTERY,
                DashboardItem(
                    title = stringResource.getString(StringResourceIds.battery),
                    subTitle = stringResource.getString(StringResourceIds.battery),
                    description = stringResource.getString(StringResourceIds.explore_battery_usage),
                    bgColor = colorResource(ColorValueResources.white_smoke2),
                    overlayColor = colorResource(ColorValueResources.transparent),
                    bgArrowColor = colorResource(ColorValueResources.blue),
                    icon = DrawableIds.ic_battery_optimizer,
                    deeplink = "smarttransfer://module/battery",
                    event = "battery_view",
                    type = DashboardItemType.BATTERY
                )
            )
        }
    }

    /**
     * Returns a one-element list holding the recommendations header, styled H6 and semi-bold.
     */
    override fun getRecommendationTitles(): List<Header2> {
        // The color is passed as the raw ColorValueResources value rather than resolved through
        // colorResource, unlike every other color in this class.
        return listOf(
            Header2(
                titleModel = TextModel(
                    text = stringResource.getString(StringResourceIds.recommendations),
                    typeface = TextStyle.H6,
                    style = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.black
                )
            )
        )
    }

    companion object
}
