/*
 * Screen state; only completeDialogDescription lacks a default, so callers must supply it.
 */
package processing

data class ProcessingUiState(
    val processingCompleted: Boolean = false,
    val progress: Int = 0,
    val loading: Boolean = false,
    val completeDialogDescription: String
)
