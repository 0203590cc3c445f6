package subscription.price

import android.icu.text.NumberFormat
import com.zalrozo.beam.subscription.ui.common.model.SubscriptionCacheProduct

fun formatPrice(price: Float, text: String, discount: Int): String {
  // Adds the percentage to the price: 80 with discount 25 gives 80 + 20 = 100.
  val discountedPrice = price + (discount * price / 100)
  // Keeps only the part of the text before the first digit, e.g. a currency symbol.
  val onlyPrice = text.takeWhile { !it.isDigit() }

  // If formatting throws, falls back to the raw Float text, such as "$100.0".
  return runCatching {
    val formatter = NumberFormat.getNumberInstance().apply {
      minimumFractionDigits = 2
    }
    onlyPrice + formatter.format(discountedPrice)
  }.getOrElse { onlyPrice + discountedPrice }
}

fun SubscriptionCacheProduct.Price.formatProductPrice(discount: Int): String {
  return formatPrice(amount, formattedPrice, discount)
}
