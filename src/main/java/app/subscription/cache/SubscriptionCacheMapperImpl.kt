/*
 * Turns a mapped subscription product and its purchase into a cache record: the period becomes a
 * fixed name, the price comes from the base plan, and the purchase token is carried over.
 */
package app.subscription.cache

import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct
import app.billing.SubscriptionInfo
import app.billing.Option
import app.ui.config.SubscriptionProduct

public class SubscriptionCacheMapperImpl: SubscriptionCacheMapper {

    override fun toCacheProduct(
        subscriptionInfo: SubscriptionInfo,
        trial: Boolean,
        product: SubscriptionProduct
    ): SubscriptionCacheProduct {
        // Only the base plan's price is stored, and the trial flag comes from the caller, not from
        // product.trialPlan.
        return SubscriptionCacheProduct(
            type = periodName(product.type),
            trial = trial,
            discount = product.discount,
            price = SubscriptionCacheProduct.Price(
                currencyCode = product.basePlan.price.currencyCode,
                formattedPrice = product.basePlan.price.formattedPrice,
                amount = product.basePlan.price.amount
            ),
            token = subscriptionInfo.purchaseToken
        )
    }

    /**
     * Each period maps to a fixed uppercase string, e.g. OptionTwo gives "MONTHLY".
     */
    public fun periodName(period: Option): String {
        return when (period) {
            is Option.OptionThree -> "WEEKLY"
            is Option.OptionTwo -> "MONTHLY"
            is Option.OptionFour -> "YEARLY"
            is Option.OptionOne -> "FREE"
        }
    }

    public companion object
}
