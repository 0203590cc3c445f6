/*
 * Pairs a description resource id and icon with an optional argument.
 */
package billing3

data class Feature(
    val descriptionRes: Int,
    val argument: String? = null,
    val icon: Int
)
