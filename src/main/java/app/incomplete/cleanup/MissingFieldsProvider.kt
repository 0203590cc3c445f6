/*
 * Supplies, as an ItemListSource, a fixed set of cleanup entries for contacts missing a name,
 * number, email or address. Each entry is a distinct ContactItem subtype, so a receiver can tell
 * them apart by type. Labels come from the injected StringResource, while icons are drawable
 * references.
 */
package app.incomplete.cleanup

import app.cleanup.option.ContactItem
import app.res.StringResource
import app.resources.DrawableRes
import app.resources3.StringResourceIds

class MissingFieldsProvider(
    private val stringResource: StringResource
) : ItemListSource {

    /**
     * Every call builds a new list of four items in a fixed order: name, number, email, address.
     * Each call looks up the labels again, and all four entries share the same forward-arrow end
     * icon.
     */
    override fun items(): List<ContactItem> {
        return buildList {
            // Missing Name
            add(
                ContactItem.NameItem(
                    stringResource.getString(StringResourceIds.btn_missing_name),
                    iconStart = DrawableRes.ic_name_icon,
                    iconEnd = DrawableRes.ic_small_forward_arrow
                )
            )

            // Missing Number
            add(
                ContactItem.NumberItem(
                    stringResource.getString(StringResourceIds.btn_missing_number),
                    iconStart = DrawableRes.ic_missing_phone_icon,
                    iconEnd = DrawableRes.ic_small_forward_arrow
                )
            )

            // Missing Email
            add(
                ContactItem.EmailItem(
                    stringResource.getString(StringResourceIds.btn_missing_email),
                    iconStart = DrawableRes.ic_missing_email_icon,
                    iconEnd = DrawableRes.ic_small_forward_arrow
                )
            )

            // Missing Address
            add(
                ContactItem.AddressItem(
                    stringResource.getString(StringResourceIds.btn_missing_address),
                    iconStart = DrawableRes.ic_address_icon,
                    iconEnd = DrawableRes.ic_small_forward_arrow
                )
            )
        }
    }
}
