/*
 * Screen state snapshot; omitting showcaseState supplies a freshly constructed ShowcaseState.
 */
package app.cleanup.ui

import app.cleanup.option.ShowcaseItem
import app.showcase.ShowcaseState

data class ManualCleanupUiState(
    val cleanupItems: List<ShowcaseItem>,
    val showScreenIntro: Boolean,
    val showcaseState: ShowcaseState = ShowcaseState()
)
