/*
 * Builds one-item lists of showcase data, each pairing a localized string from StringResource with
 * an index. All three builders draw that index from one shared counter, so the value a builder
 * gets depends only on the order of calls on this instance.
 */
package app.cleanup.ui

import app.text.compose.ShowcaseViewData
import resources.StringResource
import app.resources3.StringResourceIds

class IntroItemsProvider constructor(private val stringResource: StringResource) {

    /**
     * Counter shared by every builder and never reset, so a new instance is needed to restart
     * numbering.
     */
    private var nextIndex = 0

    fun buildTapAllContactsItems(): List<ShowcaseViewData> {
        // Post-increment: the first call of any builder yields 0, the next 1, and so on.
        val index = nextIndex++
        val description = stringResource.getString(StringResourceIds.tap_all_contacts_to_view_contacts_from_phone_and_email)
        return listOf(
            ShowcaseViewData(
                description,
                index
            )
        )
    }

    fun buildLocalContactsItems(): List<ShowcaseViewData> {
        val index = nextIndex++
        val description = stringResource.getString(StringResourceIds.tap_local_contacts_to_view_contacts_from_phone)
        return listOf(
            ShowcaseViewData(
                description,
                index,
            )
        )
    }

    fun buildSyncContactsItems(): List<ShowcaseViewData> {
        val index = nextIndex++
        val description = stringResource.getString(StringResourceIds.tap_sync_contacts_to_view_contacts_from_email)
        return listOf(
            ShowcaseViewData(
                description,
                index,
            )
        )
    }
}
