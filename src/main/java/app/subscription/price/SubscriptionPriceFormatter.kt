/*
 * Builds a display price by raising a product's amount by a percentage and reusing the non-digit
 * prefix of its formatted price as the currency symbol.
 */
package app.subscription.price

import android.icu.text.NumberFormat
import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct

fun SubscriptionCacheProduct.Price.formatPrice(discountPercentage: Int): String {
    return formatWithDiscount(amount, formattedPrice, discountPercentage)
}

fun formatWithDiscount(
    originalPrice: Float,
    formattedPrice: String,
    discountPercentage: Int,
): String {
    // The percentage is added to the price: 10f with 20 gives 10 + 200/100 = 12.0, which the
    // formatter shows as 12.00 in a US locale.
    val discountedAmount = originalPrice + (discountPercentage * originalPrice) / 100
    val currencySymbol = formattedPrice.takeWhile { !it.isDigit() }

    // If formatting fails, the unformatted float is used, for example 12.0.
    return runCatching {
        val numberFormat = NumberFormat.getNumberInstance().apply {
            minimumFractionDigits = 2
        }
        "$currencySymbol${numberFormat.format(discountedAmount)}"
    }.getOrElse { "$currencySymbol$discountedAmount" }
}
