/*
 * Immutable UI state for the network chooser screen, whose defaults mean no progress, no dialogs,
 * no intro, empty how-to texts and a default showcase state.
 */
package chooser

import app.showcase.ShowcaseState
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class ChooseNetworkUiState(
    val showProgress: Boolean = false,
    val dialog: DialogConfiguration? = null,
    val showScreenIntro: Boolean = false,
    val nearByHowToDescription: String = "",
    val remotelyHowToDescription: String = "",
    val dialogConfiguration: DialogConfiguration? = null,
    val showcaseState: ShowcaseState = ShowcaseState(),
)
