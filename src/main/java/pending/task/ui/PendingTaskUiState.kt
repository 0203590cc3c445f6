/*
 * Holds the pending-task screen state: every flag defaults to false, dialogConfiguration defaults
 * to null, and each default instance gets its own ShowcaseState.
 */
package pending.task.ui

import app.showcase.ShowcaseState
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class PendingTaskUiState(
    val loading: Boolean = false,
    val showScreenIntro: Boolean = false,
    val showWhatsapp: Boolean = false,
    val showApps: Boolean = false,
    val dialogConfiguration: DialogConfiguration? = null,
    val showcaseState: ShowcaseState = ShowcaseState()
)
