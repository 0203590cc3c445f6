/*
 * Holds an in-app product's id, its price as text, and its Choice type.
 */
package app.billing

data class InAppProduct(
    val id: String,
    val price: String,
    val type: Choice
)
