/*
 * Pairs the id of a product being bought with its token.
 */
package app.billing

data class PurchasingProduct(
    val productId: String,
    val token: String
)
