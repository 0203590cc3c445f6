/*
 * Bundles a window size, the view model, item spacing and a Compose State of MediaGroupsState, so
 * that renderIntro can draw the media groups screen through MediaGroupsScreenContentWrapper using
 * the view model's media groups and media type.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State as r3_2
import jalnero.screen.MediaGroupsState
import app.text.compose.IntroShowcaseScope
import window.WindowSize

class IntroShowcaseContent(
    private val windowSize: WindowSize,
    private val vm: MediaGroupsVM,
    private val itemSpacing: Float,
    private val listState: r3_2<MediaGroupsState>,
) {

    @Composable
    fun renderIntro(
        showcaseScope: IntroShowcaseScope,
    ) {
        val state = getMediaGroupsState(listState)

        // Both onListEvent and onGroupEvent get vm::onEvent, and Kotlin resolves which onEvent
        // overload each reference means from that parameter's expected function type.
        MediaGroupsScreenContentWrapper(
            state = state,
            windowCategory = windowSize.category,
            extendedWindowCategory = windowSize.extendedCategory,
            mediaGroups = vm.mediaGroups,
            mediaType = vm.mediaType,
            itemSpacing = itemSpacing,
            onListEvent = vm::onEvent,
            onGroupEvent = vm::onEvent,
        )
    }

}
