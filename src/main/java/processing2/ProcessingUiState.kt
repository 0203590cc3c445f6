/*
 * Holds a processing screen's state; every field has a default except the two string resource IDs
 * and the completion description, which must be supplied.
 */
package processing2

import androidx.annotation.StringRes
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class ProcessingUiState(
    val processingCompleted: Boolean = false,
    val progress: Int = 0,
    val simulateProgress: Boolean = true,
    val loading: Boolean = false,
    val tryUpdatingDb: Boolean = false,
    val dialogConfiguration: DialogConfiguration? = null,
    @StringRes val successRes: Int,
    @StringRes val descriptionRes: Int,
    val completeDialogDescription: String
)
