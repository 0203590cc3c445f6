package mapper

import app.billing.Product
import app.ui.config.SubscriptionProduct

/**
 * Turns the store's products into the plans the subscription screens list, in display order.
 * PlanListSorter is the implementation.
 */
interface SubscriptionProductMapper {
    fun arrangePlans(rawList: List<Product>): List<SubscriptionProduct>

    /**
     * Same as arrangePlans.
     */
    fun map(rawList: List<Product>): List<SubscriptionProduct> = arrangePlans(rawList)

    /**
     * Same as arrangePlans.
     */
    fun mapProducts(rawList: List<Product>): List<SubscriptionProduct> = arrangePlans(rawList)
}
