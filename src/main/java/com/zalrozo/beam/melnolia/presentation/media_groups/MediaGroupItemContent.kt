/*
 * Renders one entry of a lazy list. It looks up the model at the given position and passes it to
 * HorizontalMediaGroupWrapper, together with the media type and selection flag read from the
 * shared state. Padding, spacing, window category and both callbacks are fixed at construction and
 * passed through unchanged.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import app.media.model.MediaWithTitleModel
import jalnero.screen.MediaGroupsState
import window.WindowCategory

/**
 * Individual item render block.
 */
class MediaGroupItemContent(
    private val list: List<MediaWithTitleModel>,
    private val state: MediaGroupsState,
    private val startPadding: Float,
    private val endPadding: Float,
    private val windowCategory: WindowCategory,
    private val spacing: Float,
    private val onFirstAction: (Any) -> Unit,
    private val onSecondAction: (Any) -> Unit
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        position: Int
    ) {
        // position must lie in 0 until list.size, or list indexing throws
        // IndexOutOfBoundsException.
        val item = list[position]
        val type: MediaType = state.mediaType
        // Both values are read from state on each call rather than stored at construction.
        val selectionEnabled = state.isSelectionModeEnabled

        HorizontalMediaGroupWrapper(
            startPadding = startPadding,
            endPadding = endPadding,
            modifier = Modifier,
            windowCategory = windowCategory,
            item = item,
            mediaType = type,
            spacing = spacing,
            state = state,
            selectionEnabled = selectionEnabled,
            onFirst = onFirstAction,
            onSecond = onSecondAction
        )
    }
}
