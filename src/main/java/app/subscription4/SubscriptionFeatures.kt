package app.subscription4

import billing3.Feature
import app.subscription.res.DrawableIds
import app.resources4.DrawableRes
import strings.StringResource
import app.resources3.StringResourceIds

/**
 * Supplies the fixed set of subscription features, each pairing a description string id with an
 * image id.
 */
class SubscriptionFeatures(val stringResource: StringResource): ItemSource {
    override fun getItems(): List<Feature> {
        // A new list is built on every call, and callers get the entries in this order, so
        // reordering here reorders them.
        return listOf(
            Feature(
                description = StringResourceIds.subscription_feature_description_ads,
                image = DrawableIds.subscription_feature_no_ads
            ),
            Feature(
                description = StringResourceIds.subscription_feature_description_share_locally,
                image = DrawableRes.ic_share_locally
            ),
            Feature(
                description = StringResourceIds.subscription_feature_description_clone,
                image = DrawableRes.ic_cloneicon
            ),
            Feature(
                description = StringResourceIds.subscription_feature_description_storage,
                image = DrawableRes.ic_storage
            ),
            Feature(
                description = StringResourceIds.subscription_feature_description_bookmarks,
                image = DrawableRes.ic_bookmarks
            ),
            Feature(
                description = StringResourceIds.subscription_feature_description_contacts,
                image = DrawableRes.ic_contacts_icon
            ),
            Feature(
                description = StringResourceIds.protect_your_phone_book_with_cloud_backup,
                image = DrawableRes.ic_contacts_cloud
            ),
            Feature(
                description = StringResourceIds.subscription_feature_description_network,
                image = DrawableRes.ic_network_information
            ),
            Feature(
                description = StringResourceIds.subscription_feature_description_battery,
                image = DrawableRes.ic_battery_icon
            )
        )
    }
}
