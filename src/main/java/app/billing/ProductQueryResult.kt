/*
 * A product query is loading, has returned in-app products, or failed with an error type and an
 * optional message.
 */
package app.billing

sealed interface ProductQueryResult {
    object Loading : ProductQueryResult
    data class Products(val list: List<InAppProduct>) : ProductQueryResult
    data class Failed(
        val type: BillingErrorType,
        val error: String?
    ) : ProductQueryResult
}
