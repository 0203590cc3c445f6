package app.subscription2;

import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct;
import com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionState;

import app.billing.SubscriptionInfo;
import app.billing.SubscriptionResult;

import purchase.SubscriptionState;

/**
 * Either method maps billing data plus the cached product to a state for one of two screens.
 */
public interface SubscriptionFlows {
    SubscriptionState buildPurchaseFlow(SubscriptionResult subscriptionResult,
            SubscriptionCacheProduct subscriptionPurchaseProduct);

    ActiveSubscriptionState buildLegacyScreen(SubscriptionInfo subscriptionInfo, SubscriptionCacheProduct subscriptionPurchaseProduct);
}
