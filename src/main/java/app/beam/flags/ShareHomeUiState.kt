/*
 * Immutable state for the share home screen; only showScreenIntro has no default, so every
 * construction must set it.
 */
package app.beam.flags

import app.showcase.ShowcaseState
import app.contentselection.ContentSelectionUiState.Content as HistoryFile

data class ShareHomeUiState(
    val historyFiles: List<HistoryFile> = emptyList(),
    val loading: Boolean = false,
    val showScreenIntro: Boolean,
    val showcaseState: ShowcaseState = ShowcaseState(),
    val showFileDetails: String? = null
)
