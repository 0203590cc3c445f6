/*
 * UI state holding one loading flag, which defaults to false.
 */
package consent

data class ConsentUiState(
    val loading: Boolean = false,
)
