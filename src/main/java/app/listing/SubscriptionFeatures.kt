/*
 * Supplies a fixed list of eight subscription features, each a string resource id with an icon.
 * The same list is exposed through ItemListSource.getItems and
 * paywall.FeatureItemProvider.getFeatures, because getFeatures simply delegates to getItems.
 */
package app.listing

import app.resources4.DrawableRes
import app.resources6.DrawableIds
import billing3.Feature
import resource.StringResource
import app.resources3.StringResourceIds

class SubscriptionFeatures(
  private val stringResource: StringResource
) : ItemListSource, paywall.FeatureItemProvider {

  /**
   * Delegating keeps both interfaces returning the same features in the same order.
   */
  override fun getFeatures(): List<Feature> = getItems()

  /**
   * Builds a new list on every call, and callers receive the features in the order written here.
   * Icons come from two resource holders: the no-ads icon from DrawableIds, all others from
   * DrawableRes.
   */
  override fun getItems(): List<Feature> =
    listOf(
      Feature(
        StringResourceIds.subscription_feature_description_ads,
        icon = DrawableIds.subscription_feature_no_ads
      ),
      Feature(
        StringResourceIds.subscription_feature_description_clone,
        icon = DrawableRes.ic_cloneicon
      ),
      Feature(
        StringResourceIds.subscription_feature_description_share_locally,
        icon = DrawableRes.ic_share_locally
      ),
      Feature(
        StringResourceIds.subscription_feature_description_storage,
        icon = DrawableRes.ic_storage
      ),
      Feature(
        StringResourceIds.subscription_feature_description_contacts,
        icon = DrawableRes.ic_contacts_icon
      ),
      Feature(
        StringResourceIds.subscription_feature_description_bookmarks,
        icon = DrawableRes.ic_bookmarks
      ),
      Feature(
        StringResourceIds.subscription_feature_description_network,
        icon = DrawableRes.ic_network_information
      ),
      Feature(
        StringResourceIds.subscription_feature_description_battery,
        icon = DrawableRes.ic_battery_icon
      )
    )
}
