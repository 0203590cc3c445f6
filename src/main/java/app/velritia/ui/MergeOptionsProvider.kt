/*
 * Supplies the fixed set of merge options, by name, by number and by email, as ContactItem
 * variants for a MergeOptionsSource consumer. Each option gets a title looked up through the
 * injected StringResource, its own leading icon and the same forward-arrow trailing icon.
 */
package app.velritia.ui

import app.cleanup.option.ContactItem
import app.resources.DrawableRes
import app.strings.StringResource
import app.resources3.StringResourceIds

class MergeOptionsProvider(private val stringResource: StringResource) : MergeOptionsSource {
    override fun getMergeOptions(): List<ContactItem> {
        // A new list is built on every call, with no caching. The add order sets display order, so
        // name comes first, then number, then email.
        return mutableListOf<ContactItem>().apply {
            add(
                ContactItem.NameItem(
                    title = stringResource.get(StringResourceIds.btn_merge_name),
                    iconStart = DrawableRes.ic_name_icon,
                    iconEnd = DrawableRes.ic_small_forward_arrow
                )
            )

            add(
                ContactItem.NumberItem(
                    title = stringResource.get(StringResourceIds.btn_merge_number),
                    iconStart = DrawableRes.ic_missing_phone_icon,
                    iconEnd = DrawableRes.ic_small_forward_arrow
                )
            )

            add(
                ContactItem.EmailItem(
                    title = stringResource.get(StringResourceIds.btn_merge_email),
                    iconStart = DrawableRes.ic_merge_by_email,
                    iconEnd = DrawableRes.ic_small_forward_arrow,
                )
            )
        }
    }
}
