/*
 * Supplies the fixed set of premium features shown on the subscription screen. It implements
 * ItemSource with a getItems that returns nine Feature entries. Each entry pairs a description
 * string id with an icon id. The list is the same on every call and reads nothing from
 * stringResource.
 */
package app.subscription4

import billing3.Feature
import app.subscription.res.DrawableIds
import app.resources4.DrawableRes
import strings.StringResource
import app.resources3.StringResourceIds

class SubscriptionFeatures(val stringResource: StringResource): ItemSource {
    /**
     * A new list is built on each call, in the order written here. The first icon comes from
     * DrawableIds and the rest from DrawableRes, so the icons draw on two resource classes.
     */
    override fun getItems(): List<Feature> {
        return listOf(
            Feature(
                descriptionRes = StringResourceIds.subscription_feature_description_ads,
                icon = DrawableIds.subscription_feature_no_ads
            ),
            Feature(
                descriptionRes = StringResourceIds.subscription_feature_description_share_locally,
                icon = DrawableRes.ic_share_locally
            ),
            Feature(
                descriptionRes = StringResourceIds.subscription_feature_description_clone,
                icon = DrawableRes.ic_cloneicon
            ),
            Feature(
                descriptionRes = StringResourceIds.subscription_feature_description_storage,
                icon = DrawableRes.ic_storage
            ),
            Feature(
                descriptionRes = StringResourceIds.subscription_feature_description_bookmarks,
                icon = DrawableRes.ic_bookmarks
            ),
            Feature(
                descriptionRes = StringResourceIds.subscription_feature_description_contacts,
                icon = DrawableRes.ic_contacts_icon
            ),
            Feature(
                descriptionRes = StringResourceIds.protect_your_phone_book_with_cloud_backup,
                icon = DrawableRes.ic_contacts_cloud
            ),
            Feature(
                descriptionRes = StringResourceIds.subscription_feature_description_network,
                icon = DrawableRes.ic_network_information
            ),
            Feature(
                descriptionRes = StringResourceIds.subscription_feature_description_battery,
                icon = DrawableRes.ic_battery_icon
            )
        )
    }
}
