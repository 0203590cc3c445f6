/*
 * Draws the grid's add tile: a full-width box holding a centered AddButton whose click reaches the
 * screen's event handler as HomeEvent.OnMoreClick.
 */
package com.zalrozo.beam.share.presentation.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import components.AddButton

// ─────────────────────────────────────────────────────────────────────────────
// AddButton renderer — grid item with a centered button
// ─────────────────────────────────────────────────────────────────────────────

class AddButtonRenderer(
    private val onEvent: (HomeEvent) -> Unit,
) {
    @Composable
    operator fun invoke(
        item: LazyGridItemScope,
    ) {
        // Full width lets the Center alignment below put the button in the middle of the grid cell
        // instead of at its start.
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            AddButton(
                modifier = Modifier.align(Alignment.Center),
                onClick = { notifyAddClick(onEvent) },
            )
        }
    }

    private fun notifyAddClick(onEvent: (HomeEvent) -> Unit) {
        // Every add click sends this same event, with no payload.
        onEvent(HomeEvent.OnMoreClick)
    }
}
