/*
 * Supplies, as a ContactSource, a fixed list of four cleanup options. Each option pairs a title
 * looked up through the injected StringResource with a drawable, and the IconTitleItem subtype
 * marks which cleanup the option stands for.
 */
package app.contacts.home

import app.cleanup.option.IconTitleItem
import app.resources.DrawableRes
import app.resources3.StringResourceIds
import app.strings.StringResource

class StringHomeFeatureProvider(
    private val stringResource: StringResource
) : ContactSource {
    /**
     * A new list is built on each call, so titles are looked up again every time. The order is
     * always duplicates, incomplete, merge, then manual cleanup.
     */
    override fun getContacts(): List<IconTitleItem> =
        ArrayList<IconTitleItem>().apply {
            add(
                IconTitleItem.DuplicatesItem(
                    stringResource.getString(StringResourceIds.remove_duplicates_contacts),
                    DrawableRes.ic_duplicate
                )
            )
            add(
                IconTitleItem.IncompleteItem(
                    stringResource.getString(StringResourceIds.common_remove_incomplete_contacts),
                    DrawableRes.ic_remove_incomplete
                )
            )
            add(
                IconTitleItem.MergeItem(
                    stringResource.getString(StringResourceIds.common_merge_contacts),
                    DrawableRes.ic_merge_contacts
                )
            )
            add(
                IconTitleItem.ManualCleanupItem(
                    stringResource.getString(StringResourceIds.common_manual_cleanup),
                    DrawableRes.ic_manual_cleanup
                )
            )
        }
}
