package app.subscription.cache

import app.billing.Option
import app.billing.Product
import nn.SubscriptionProductMapper
import app.ui.config.SubscriptionProduct

/**
 * Maps raw products to [SubscriptionProduct]s and moves the free plan, if present, to the front.
 *
 * The yearly plan gets a [SubscriptionProduct.discount]: the best saving, as an integer
 * percentage, that the most expensive yearly plan offers over the other plans scaled to a year.
 */
public class PlanListSorter: SubscriptionProductMapper {

    public val indexByPeriod: Map<Option, Int> =
        listOf(
            Option.OptionOne.instance,
            Option.OptionThree.instance,
            Option.OptionTwo.instance,
            Option.OptionFour.instance
        ).withIndex().associate { (index, option) -> option to index }

    override fun arrangePlans(rawList: List<Product>): List<SubscriptionProduct> {
        val discountByPeriod = bestSavingsByPeriod(rawList)

        val mapped = rawList.map { product ->
            toPlan(product, discountByPeriod)
        }
        // Only the first free product moves. When none exists the index is -1, which leaves the
        // order as it is.
        val freeIndex = mapped.indexOfFirst { product -> product.type is Option.OptionOne }
        return moveToFront(mapped, freeIndex)
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    /**
     * For each non-yearly product, takes its most expensive plan and computes the saving of the
     * most expensive yearly plan against it. The best saving is stored for the yearly type
     * (null if none is positive). Returns an empty map when there is no yearly product.
     */
    public fun bestSavingsByPeriod(rawList: List<Product>): Map<Option, Int?> {
        // Only the first yearly product counts. maxBy throws on an empty plan list, so every
        // product needs at least one plan.
        val globalMaxPlan = rawList.firstOrNull { it.type is Option.OptionFour }?.plans?.maxBy { plan ->
            plan.price.amount
        } ?: return emptyMap()

        val result = mutableMapOf<Option, Int?>()
        // Starts at -1, so products with no saving (null, mapped to -1) never win.
        var discount = -1
        rawList.forEach { product ->
            if (product.type !is Option.OptionFour) {
                val productMax = product.plans.maxBy { plan -> plan.price.amount }
                val percent = savingsPercent(
                    option = product.type,
                    planAmountMicros = productMax.price.amount,
                    globalMaxYearlyMicros = globalMaxPlan.price.amount
                )
                val currentDiscount = percent ?: -1
                if (discount < currentDiscount) {
                    discount = currentDiscount
                }
            }
        }
        // A best saving of zero is stored as null, the same as no saving.
        result[Option.OptionFour.instance] = if (0 < discount) discount else null
        return result
    }

    public fun savingsPercent(
        option: Option,
        planAmountMicros: Long,
        globalMaxYearlyMicros: Long
    ): Int? {
        val yearlyEquivMicros = when (option) {
            is Option.OptionThree -> planAmountMicros * 52   // weekly × 52
            is Option.OptionTwo   -> planAmountMicros * 12   // monthly × 12
            is Option.OptionFour      -> return null
            is Option.OptionOne   -> return null
        }
        // An annualised price below the yearly one means no saving. An equal price gives 0.
        if (yearlyEquivMicros < globalMaxYearlyMicros) return null
        // Example: monthly 10_000_000 × 12 = 120_000_000; yearly 90_000_000 gives 30_000_000 × 100
        // / 120_000_000 = 25. Long division truncates.
        return ((yearlyEquivMicros - globalMaxYearlyMicros) * 100 / yearlyEquivMicros).toInt()
    }
    public fun <T> moveToFront(list: List<T>, fromIndex: Int): List<T> {
        if (fromIndex < 0 || fromIndex >= list.size) return list
        // Works on a copy; the other elements keep their relative order.
        return list.toMutableList().apply { add(0, removeAt(fromIndex)) }
    }

    public fun toPrice(price: Product.Price): SubscriptionProduct.Price {
        return SubscriptionProduct.Price(
            currencyCode = price.currencyCode,
            formattedPrice = price.formattedPrice,
            amount = (price.amount.toFloat() / 1_000_000)
        )
    }

    public fun toOffer(plan: Product.Plan): SubscriptionProduct.Plan {
        return SubscriptionProduct.Plan(
            token = plan.token,
            price = toPrice(plan.price)
        )
    }

    // The most expensive plan is the base plan; the first free one among the rest is the trial.
    public fun toPlan(
        product: Product,
        periodToDiscountMap: Map<Option, Int?>
    ): SubscriptionProduct {
        val sortedPlans = product.plans.sortedWith(PriceComparator())
        // The sort is ascending, so last is the most expensive plan. An empty plan list throws
        // here.
        val basePlan = sortedPlans.last()
        val trialPlan = sortedPlans.filter { plan -> plan.token != basePlan.token }
            .map { plan -> toOffer(plan) }.firstOrNull { plan -> plan.price.amount == 0.0f }
        return SubscriptionProduct(
            id = product.id,
            autoRenewable = product.autoRenewable,
            type = product.type,
            discount = periodToDiscountMap[product.type],
            basePlan = toOffer(basePlan),
            trialPlan = trialPlan
        )
    }

    private class PriceComparator : Comparator<Product.Plan> {
        override fun compare(first: Product.Plan, second: Product.Plan): Int =
            compareValues(first.price.amount, second.price.amount)
    }
}
