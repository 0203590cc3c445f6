/*
 * Converts Play Billing product details, purchases and plain product ids into Choice values
 * through one shared id lookup. filter keeps only products that have a one-time offer price, sort
 * flattens each purchase's product ids in order, and transform maps the ids directly.
 */
package app.ads

import app.billing.Choice
import app.billing.InAppProduct
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

class ProductMapperImpl: ListTransformer {

    override fun filter(products: List<ProductDetails>) =
        products.filter {
            it.oneTimePurchaseOfferDetails?.formattedPrice != null
        }.map {
            InAppProduct(it.productId, it.oneTimePurchaseOfferDetails?.formattedPrice!!, it.productId.toProductType())
        }

    override fun sort(purchases: List<Purchase>) =
        purchases.flatMap {
            it.products.filterNotNull()
        }.map {
            it.toProductType()
        }

    override fun transform(productIds: List<String>) = productIds.map {
        it.toProductType()
    }

    /**
     * An id outside the five listed plans throws IllegalStateException, so a single unknown id
     * fails the whole list call.
     */
    private fun String.toProductType(): Choice = when (this) {
        "iap_storage_plan_1" -> Choice.ChoiceOne.instance
        "iap_storage_plan_2" -> Choice.ChoiceTwo.instance
        "iap_storage_plan_3" -> Choice.ChoiceThree.instance
        "iap_storage_plan_4" -> Choice.ChoiceFour.instance
        "iap_storage_plan_5" -> Choice.ChoiceFive.instance
        else -> error("Type not supported $this")
    }

}
