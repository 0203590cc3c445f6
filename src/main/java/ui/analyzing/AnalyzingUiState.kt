/*
 * Holds analysis progress, which defaults to zero, and a description resource id.
 */
package ui.analyzing

data class AnalyzingUiState(
    val progress: Int = 0,
    val descriptionResId: Int
)
