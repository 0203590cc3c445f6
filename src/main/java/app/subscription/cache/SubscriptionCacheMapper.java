/*
 * Contract that turns a billing SubscriptionInfo, an authoritativePro flag and a configured
 * SubscriptionProduct into one SubscriptionCacheProduct.
 */
package app.subscription.cache;

import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct;

import app.billing.SubscriptionInfo;

import app.ui.config.SubscriptionProduct;

public interface SubscriptionCacheMapper {

    SubscriptionCacheProduct toCacheProduct(SubscriptionInfo info, boolean authoritativePro, SubscriptionProduct configProduct);
}
