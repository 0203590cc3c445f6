package com.zalrozo.beam.melnolia.presentation.media_groups

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State as r3_2
import jalnero.screen.JalneRoState
import app.text.compose.IntroShowcaseScope
import window.WindowSize

class IntroShowcaseContent(
    private val windowSize: WindowSize,
    private val vm: JalneRoVM,
    private val itemSpacing: Float,
    private val listState: r3_2<JalneRoState>,
) {

    @Composable
    fun renderIntro(
        showcaseScope: IntroShowcaseScope,
    ) {
        // State is read from listState on every recomposition. vm.onEvent handles both list and
        // group events, so one handler receives both kinds.
        val state = getJalneRoState(listState)

        JalneRoScreenContentWrapper(
            state = state,
            windowCategory = windowSize.category,
            extendedWindowCategory = windowSize.extendedCategory,
            jalneRo = vm.jalneRo,
            mediaType = vm.mediaType,
            itemSpacing = itemSpacing,
            onListEvent = vm::onEvent,
            onGroupEvent = vm::onEvent,
        )
    }

}
