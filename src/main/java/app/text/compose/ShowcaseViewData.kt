/*
 * Holds one tour step's description text and showcase index.
 */
package app.text.compose

data class ShowcaseViewData(
    val description: String,
    val index: Int,
)
