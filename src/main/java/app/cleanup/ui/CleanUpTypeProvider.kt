/*
 * Builds a fixed list of three ShowcaseItem entries for choosing a cleanup type. Each entry gets a
 * localized title from StringResource, its own start icon, a shared forward-arrow end icon and
 * showcase data from IntroItemsProvider. getItems builds a fresh list on every call, so titles and
 * showcase data are fetched again each time.
 */
package app.cleanup.ui

import app.cleanup.option.ShowcaseItem
import app.resources.DrawableRes
import app.resources3.StringResourceIds
import strings.StringResource

class CleanUpTypeProvider(
    private val stringResource: StringResource,
    private val showcaseDataProvider: IntroItemsProvider
) : CleanUpItemsSource {


    /** Builds the cleanup type items: all contacts, local contacts and sync accounts. */
    override fun getItems() =
        buildList {
            // The order of the add calls fixes the list order: all contacts at index 0, local
            // contacts at 1 and sync accounts at 2, so reordering them changes every position
            // callers see.
            add(
                ShowcaseItem.AllItem(
                    title = stringResource.getString(StringResourceIds.btn_all_contacts),
                    iconStart = DrawableRes.ic_all_contacts_icon,
                    iconEnd = DrawableRes.ic_small_forward_arrow,
                    showcaseViewData = showcaseDataProvider.buildTapAllContactsItems()
                )
            )
            add(
                ShowcaseItem.LocalItem(
                    title = stringResource.getString(StringResourceIds.btn_local_contacts),
                    iconStart = DrawableRes.ic_local_contacts_icon,
                    iconEnd = DrawableRes.ic_small_forward_arrow,
                    showcaseViewData = showcaseDataProvider.buildLocalContactsItems()
                )
            )
            add(
                ShowcaseItem.SyncItem(
                    title = stringResource.getString(StringResourceIds.common_sync_account),
                    iconStart = DrawableRes.ic_sync_accounts_icon,
                    iconEnd = DrawableRes.ic_small_forward_arrow,
                    showcaseViewData = showcaseDataProvider.buildSyncContactsItems()
                )
            )

        }
}
