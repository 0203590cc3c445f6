/*
 * Describes a product by id, Option type and renewal flag, with plans that pair a token with a
 * price given as currency code, display text and numeric amount.
 */
package app.billing

data class Product(
    val id: String,
    val type: Option,
    val autoRenewable: Boolean,
    val plans: List<Plan>,
) {
    data class Plan(
        val token: String,
        val price: Price
    )

    data class Price(
        val currencyCode: String,
        val formattedPrice: String,
        val amount: Long,
    )
}
