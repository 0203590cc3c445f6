/*
 * Declares two mappings that each combine a plan with a cached product: a SubscriptionResult into
 * the billing3 SubscriptionState, and a SubscriptionInfo into the active-screen SubscriptionState.
 */
package app.subscription.mapper;

import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct;
import com.zalrozo.beam.subscription.ui.screen.active.SubscriptionState;

import app.billing.SubscriptionInfo;
import app.billing.SubscriptionResult;

public interface SubscriptionMapper {
   billing3.SubscriptionState toSubscriptionItem(SubscriptionResult plan, SubscriptionCacheProduct purchase);

   SubscriptionState toActiveSubscriptionItem(SubscriptionInfo plan, SubscriptionCacheProduct purchase);
}
