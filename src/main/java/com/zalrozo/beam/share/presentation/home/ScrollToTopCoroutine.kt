package com.zalrozo.beam.share.presentation.home

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope

// ─────────────────────────────────────────────────────────────────────────────
// LaunchedEffect coroutine of the home screen
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Scrolls the grid back to its first item.
 */
private suspend fun CoroutineScope.scrollToTop(state: LazyGridState) {
    // Jumps without animation; offset 0 puts the first item's top at the viewport edge.
    state.scrollToItem(0, 0)
}
