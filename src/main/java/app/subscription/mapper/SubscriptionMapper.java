package app.subscription.mapper;

import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct;
import com.zalrozo.beam.subscription.ui.screen.active.SubscriptionState;

import app.billing.SubscriptionInfo;
import app.billing.SubscriptionResult;
import app.subscription.model.SubscriptionItem;

/**
 * Both methods share one name; the first argument's type picks the overload.
 */
public interface SubscriptionMapper {
   SubscriptionItem toSubscriptionItem(SubscriptionResult plan, SubscriptionCacheProduct purchase);

   SubscriptionState toSubscriptionItem(SubscriptionInfo plan, SubscriptionCacheProduct purchase);
}
