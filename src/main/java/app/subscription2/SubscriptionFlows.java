/*
 * Builds two different SubscriptionState types from a cached product: the imported billing3 one
 * from a SubscriptionResult, and the legacy one from SubscriptionInfo. The legacy one must be
 * written fully qualified because the simple name already refers to the import.
 */
package app.subscription2;

import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct;

import app.billing.SubscriptionInfo;
import app.billing.SubscriptionResult;

import billing3.SubscriptionState;

public interface SubscriptionFlows {
    SubscriptionState buildPurchaseFlow(SubscriptionResult subscriptionResult,
            SubscriptionCacheProduct subscriptionPurchaseProduct);

    com.zalrozo.beam.subscription.ui.legacy.screen.active.SubscriptionState buildLegacyScreen(SubscriptionInfo subscriptionInfo, SubscriptionCacheProduct subscriptionPurchaseProduct);
}
