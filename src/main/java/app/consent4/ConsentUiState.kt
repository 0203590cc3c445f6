/*
 * Holds a consent screen's text and icon; loading defaults to false.
 */
package app.consent4

data class ConsentUiState(
    val title: String,
    val description: String,
    val icon: Int,
    val loading: Boolean = false
)
