package app.dashboard.home

import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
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
import app.ui.components3.ContentSelectionUiState
import app.ui.components3.WindowCategory
import theme.color.ColorResource
import strings.StringResource

/**
 * Builds every dashboard card from fixed resources. Text and colors are looked up through the
 * injected providers on each call, so the results reflect the current values; nothing is cached
 * here.
 */
class ModuleListProvider(
    private val stringResource: StringResource,
    private val colorResource: ColorResource
) : ModuleProvider {

    /**
     * The result mixes HomeSingleRowItem and HomeMultiRowItem, hence List<Any>; callers must
     * branch on the runtime type. List order is display order. Clone, share, storage and backup
     * always come first, then a block that depends on the layout. A portrait layout gives 11
     * entries and any other gives 10, because documents is added only in the portrait branch. The
     * deep links and tags here repeat those in buildModuleMap, so change both together.
     */
    override fun buildModuleList(windowCategory: WindowCategory): List<Any> {
        val list = mutableListOf<Any>()
        // Clone, share and storage are single-row in every window category. Clone is the only card
        // with a green border, here and in the map.
        list.add(
            HomeSingleRowItem(
                primaryTitle = stringResource.getString(StringRes.clone_module),
                leadingTitle = stringResource.getString(StringRes.clone_module),
                description = stringResource.getString(StringRes.clone_module_description),
                backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                borderColor = colorResource.getColor(ColorValueResources.green),
                drawableRes = DrawableRes.ic_cloneicon,
                navDeepLink = "smarttransfer://module/clone",
                tag = "clone_view"
            )
        )
        // The tag is compared as written, capital S included.
        list.add(
            HomeSingleRowItem(
                primaryTitle = stringResource.getString(StringRes.share_module),
                leadingTitle = stringResource.getString(StringRes.share_module),
                description = stringResource.getString(StringRes.share_module_description),
                backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                borderColor = colorResource.getColor(ColorValueResources.blue),
                drawableRes = DrawableRes.ic_shareicon,
                navDeepLink = "smarttransfer://module/share",
                tag = "Share_view"
            )
        )
        list.add(
            HomeSingleRowItem(
                primaryTitle = stringResource.getString(StringRes.storage_module),
                leadingTitle = stringResource.getString(StringRes.storage_module),
                description = stringResource.getString(StringRes.storage_module_description),
                backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                borderColor = colorResource.getColor(ColorValueResources.blue),
                drawableRes = DrawableRes.ic_galleryicon,
                navDeepLink = "smarttransfer://module/storage",
                tag = "storage_view"
            )
        )

        // As a when expression over an enum, this must cover every WindowCategory, so a new
        // category will not compile until it gets a layout here. Portrait uses the multi-row card,
        // which takes no border. Landscape uses a single-row card with a blue border.
        list.add(
            when (windowCategory) {
                WindowCategory.MOBILE_PORTRAIT,
                WindowCategory.TABLET_PORTRAIT -> HomeMultiRowItem(
                    title = stringResource.getString(StringResourceIds.back_up_restore),
                    description = stringResource.getString(StringRes.cloud_local_backup),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableIds.ic_backup_restore,
                    navDeepLink = "smarttransfer://module/backup-restore",
                    tag = "back_restore_view"
                )

                WindowCategory.MOBILE_LANDSCAPE,
                WindowCategory.TABLET_LANDSCAPE -> HomeSingleRowItem(
                    primaryTitle = stringResource.getString(StringResourceIds.back_up_restore),
                    leadingTitle = stringResource.getString(StringResourceIds.back_up_restore),
                    description = stringResource.getString(StringRes.cloud_local_backup),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    borderColor = colorResource.getColor(ColorValueResources.blue),
                    drawableRes = DrawableIds.ic_backup_restore,
                    navDeepLink = "smarttransfer://module/backup-restore",
                    tag = "back_restore_view"
                )
            }
        )


        // This branch is chosen by isPortraitLayout, not by the when above. Both must agree on
        // which categories count as portrait, or the backup card and the cards after it would use
        // different layouts.
        if (ContentSelectionUiState.isPortraitLayout(windowCategory)) {
            // Portrait order is apps, bookmarks, scanner, network, documents, contacts, battery,
            // all multi-row.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.appoftheday_module),
                    description = stringResource.getString(StringRes.appoftheday_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableRes.ic_app_of_the_day,
                    navDeepLink = "smarttransfer://module/apps",
                    tag = "apps_view"
                )
            )
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.bookmark_module),
                    description = stringResource.getString(StringResourceIds.save_and_categorize_links),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableRes.ic_bookmarks,
                    navDeepLink = "smarttransfer://module/bookmarks",
                    tag = "bookmark_view"
                )
            )
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.scanner_module),
                    description = stringResource.getString(StringRes.scanner_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableRes.ic_scan_and_save,
                    navDeepLink = "smarttransfer://module/qr-scanner",
                    tag = "qr_scanner_view"
                )
            )
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.network_module),
                    description = stringResource.getString(StringRes.network_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableRes.ic_network_information,
                    navDeepLink = "smarttransfer://module/network_information",
                    tag = "network_information_view"
                )
            )
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.documents_module),
                    description = stringResource.getString(StringRes.documents_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableRes.ic_documents,
                    navDeepLink = "smarttransfer://module/documents",
                    tag = "documents_view"
                )
            )
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.contacts_module),
                    description = stringResource.getString(StringRes.contacts_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableRes.ic_contactcleanericon,
                    navDeepLink = "smarttransfer://module/cc",
                    tag = "contacts_cleaner_view"
                )
            )
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.battery_module),
                    description = stringResource.getString(StringResourceIds.explore_battery_usage),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableIds.ic_battery_optimizer,
                    navDeepLink = "smarttransfer://module/battery",
                    tag = "battery_view"
                )
            )
        } else {
            // Landscape order differs: bookmarks, network, contacts, scanner, battery, then apps
            // last. Documents has no entry in this branch.
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.bookmark_module),
                    description = stringResource.getString(StringResourceIds.save_and_categorize_links),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableRes.ic_bookmarks,
                    navDeepLink = "smarttransfer://module/bookmarks",
                    tag = "bookmark_view"
                )
            )
            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.network_module),
                    description = stringResource.getString(StringRes.network_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableRes.ic_network_information,
                    navDeepLink = "smarttransfer://module/network_information",
                    tag = "network_information_view"
                )
            )

            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.contacts_module),
                    description = stringResource.getString(StringRes.contacts_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableRes.ic_contactcleanericon,
                    navDeepLink = "smarttransfer://module/cc",
                    tag = "contacts_cleaner_view"
                )
            )

            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.scanner_module),
                    description = stringResource.getString(StringRes.scanner_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableRes.ic_scan_and_save,
                    navDeepLink = "smarttransfer://module/qr-scanner",
                    tag = "qr_scanner_view"
                )
            )

            list.add(
                HomeMultiRowItem(
                    title = stringResource.getString(StringRes.battery_module),
                    description = stringResource.getString(StringResourceIds.explore_battery_usage),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    drawableRes = DrawableIds.ic_battery_optimizer,
                    navDeepLink = "smarttransfer://module/battery",
                    tag = "battery_view"
                )
            )
            // Unlike the portrait branch, apps is a single-row card with a blue border here, and
            // it closes the list.
            list.add(
                HomeSingleRowItem(
                    primaryTitle = stringResource.getString(StringRes.appoftheday_module),
                    leadingTitle = stringResource.getString(StringRes.appoftheday_module),
                    description = stringResource.getString(StringRes.appoftheday_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    borderColor = colorResource.getColor(ColorValueResources.blue),
                    drawableRes = DrawableRes.ic_app_of_the_day,
                    navDeepLink = "smarttransfer://module/apps",
                    tag = "apps_view"
                )
            )
        }
        return list
    }

    /**
     * Each key equals its item's itemType, so a lookup by type returns the card of that type. A
     * second put with an existing key would replace the earlier card. mutableMapOf keeps insertion
     * order, so iteration yields clone, share, storage, bookmarks, scanner, backup, network,
     * documents, contacts, battery: 10 entries.
     */
    override fun buildModuleMap(windowCategory: WindowCategory): Map<DashboardItemType, DashboardItem> {
        return mutableMapOf<DashboardItemType, DashboardItem>().apply {
            // Every entry uses the white_smoke2 background and a transparent secondaryColor; only
            // the border color varies.
            put(
                DashboardItemType.CLONE,
                DashboardItem(
                    title = stringResource.getString(StringRes.clone_module),
                    primaryTitle = stringResource.getString(StringRes.clone_module),
                    description = stringResource.getString(StringRes.clone_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    secondaryColor = colorResource.getColor(ColorValueResources.transparent),
                    borderColor = colorResource.getColor(ColorValueResources.green),
                    drawableRes = DrawableRes.ic_cloneicon,
                    navDeepLink = "smarttransfer://module/clone",
                    tag = "clone_view",
                    itemType = DashboardItemType.CLONE
                )
            )
            put(
                DashboardItemType.SHARE,
                DashboardItem(
                    title = stringResource.getString(StringRes.share_module),
                    primaryTitle = stringResource.getString(StringRes.share_module),
                    description = stringResource.getString(StringRes.share_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    secondaryColor = colorResource.getColor(ColorValueResources.transparent),
                    borderColor = colorResource.getColor(ColorValueResources.blue),
                    drawableRes = DrawableRes.ic_shareicon,
                    navDeepLink = "smarttransfer://module/share",
                    tag = "Share_view",
                    itemType = DashboardItemType.SHARE
                )
            )
            // Storage, network, contacts and battery take their titles from
            // StringResourceIds.storage, network, contacts and battery. buildModuleList uses the
            // StringRes *_module strings for these cards, so the two views can label the same card
            // differently.
            put(
                DashboardItemType.STORAGE,
                DashboardItem(
                    title = stringResource.getString(StringResourceIds.storage),
                    primaryTitle = stringResource.getString(StringResourceIds.storage),
                    description = stringResource.getString(StringRes.storage_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    secondaryColor = colorResource.getColor(ColorValueResources.transparent),
                    borderColor = colorResource.getColor(ColorValueResources.blue),
                    drawableRes = DrawableRes.ic_galleryicon,
                    navDeepLink = "smarttransfer://module/storage",
                    tag = "storage_view",
                    itemType = DashboardItemType.STORAGE
                )
            )
            put(
                DashboardItemType.BOOKMARKS,
                DashboardItem(
                    title = stringResource.getString(StringRes.bookmark_module),
                    primaryTitle = stringResource.getString(StringRes.bookmark_module),
                    description = stringResource.getString(StringResourceIds.save_and_categorize_links),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    secondaryColor = colorResource.getColor(ColorValueResources.transparent),
                    borderColor = colorResource.getColor(ColorValueResources.blue),
                    drawableRes = DrawableRes.ic_bookmarks,
                    navDeepLink = "smarttransfer://module/bookmarks",
                    tag = "bookmark_view",
                    itemType = DashboardItemType.BOOKMARKS
                )
            )
            put(
                DashboardItemType.SCANNER,
                DashboardItem(
                    title = stringResource.getString(StringRes.scanner_module),
                    primaryTitle = stringResource.getString(StringRes.scanner_module),
                    description = stringResource.getString(StringRes.scanner_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    secondaryColor = colorResource.getColor(ColorValueResources.transparent),
                    borderColor = colorResource.getColor(ColorValueResources.blue),
                    drawableRes = DrawableRes.ic_scan_and_save,
                    navDeepLink = "smarttransfer://module/qr-scanner",
                    tag = "qr_scanner_view",
                    itemType = DashboardItemType.SCANNER
                )
            )
            // Here backup always has a blue border, although the portrait list shows it as a
            // multi-row card without one.
            put(
                DashboardItemType.BACKUP,
                DashboardItem(
                    title = stringResource.getString(StringResourceIds.back_up_restore),
                    primaryTitle = stringResource.getString(StringResourceIds.back_up_restore),
                    description = stringResource.getString(StringRes.cloud_local_backup),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    secondaryColor = colorResource.getColor(ColorValueResources.transparent),
                    borderColor = colorResource.getColor(ColorValueResources.blue),
                    drawableRes = DrawableIds.ic_backup_restore,
                    navDeepLink = "smarttransfer://module/backup-restore",
                    tag = "back_restore_view",
                    itemType = DashboardItemType.BACKUP
                )
            )
            put(
                DashboardItemType.NETWORK,
                DashboardItem(
                    title = stringResource.getString(StringResourceIds.network),
                    primaryTitle = stringResource.getString(StringResourceIds.network),
                    description = stringResource.getString(StringRes.network_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    secondaryColor = colorResource.getColor(ColorValueResources.transparent),
                    borderColor = colorResource.getColor(ColorValueResources.blue),
                    drawableRes = DrawableRes.ic_network_information,
                    navDeepLink = "smarttransfer://module/network_information",
                    tag = "network_information_view",
                    itemType = DashboardItemType.NETWORK
                )
            )
            put(
                DashboardItemType.DOCUMENTS,
                DashboardItem(
                    title = stringResource.getString(StringRes.documents_module),
                    primaryTitle = stringResource.getString(StringRes.documents_module),
                    description = stringResource.getString(StringRes.documents_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    secondaryColor = colorResource.getColor(ColorValueResources.transparent),
                    borderColor = colorResource.getColor(ColorValueResources.blue),
                    drawableRes = DrawableRes.ic_documents,
                    navDeepLink = "smarttransfer://module/documents",
                    tag = "documents_view",
                    itemType = DashboardItemType.DOCUMENTS
                )
            )
            put(
                DashboardItemType.CONTACTS,
                DashboardItem(
                    title = stringResource.getString(StringResourceIds.contacts),
                    primaryTitle = stringResource.getString(StringResourceIds.contacts),
                    description = stringResource.getString(StringRes.contacts_module_description),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    secondaryColor = colorResource.getColor(ColorValueResources.transparent),
                    borderColor = colorResource.getColor(ColorValueResources.blue),
                    drawableRes = DrawableRes.ic_contactcleanericon,
                    navDeepLink = "smarttransfer://module/cc",
                    tag = "contacts_cleaner_view",
                    itemType = DashboardItemType.CONTACTS
                )
            )
            put(
                DashboardItemType.BATTERY,
                DashboardItem(
                    title = stringResource.getString(StringResourceIds.battery),
                    primaryTitle = stringResource.getString(StringResourceIds.battery),
                    description = stringResource.getString(StringResourceIds.explore_battery_usage),
                    backgroundColor = colorResource.getColor(ColorValueResources.white_smoke2),
                    secondaryColor = colorResource.getColor(ColorValueResources.transparent),
                    borderColor = colorResource.getColor(ColorValueResources.blue),
                    drawableRes = DrawableIds.ic_battery_optimizer,
                    navDeepLink = "smarttransfer://module/battery",
                    tag = "battery_view",
                    itemType = DashboardItemType.BATTERY
                )
            )
        }
    }

    companion object

    /**
     * Always returns exactly one header. Its color is passed as the ColorValueResources.black
     * reference itself, not resolved through colorResource like the card colors.
     */
    override fun getRecommendationTitles(): List<Header2> {
        return listOf(
            Header2(
                titleModel = TextModel(
                    text = stringResource.getString(StringResourceIds.recommendations),
                    style = TextStyle.H6,
                    fontWeightType = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.black
                )
            )
        )
    }
}
