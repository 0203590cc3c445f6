/*
 * Builds vertical and horizontal scroll modifiers from one shared helper and remembers a
 * ScrollState across recreation. Both public modifiers only fix orientation and enable default
 * overscroll, then call scrollModifier. scrollModifier chains gesture handling with a layout
 * element driven by the same state.
 */
package app.scroll

import androidx.compose.foundation.ScrollingLayoutElement
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.scrollingContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.ScrollState

/**
 * isVertical = true becomes Orientation.Vertical in scrollModifier, and a null flingBehavior is
 * passed on unchanged.
 */
fun Modifier.verticalScroll(
    state: ScrollState,
    enabled: Boolean = true,
    flingBehavior: FlingBehavior? = null,
    reverseScrolling: Boolean = false
) = scrollModifier(state, reverseScrolling, flingBehavior, enabled, isVertical = true, useDefaultOverscroll = true)

fun Modifier.horizontalScroll(
    state: ScrollState,
    enabled: Boolean = true,
    flingBehavior: FlingBehavior? = null,
    reverseScrolling: Boolean = false
) = scrollModifier(state, reverseScrolling, flingBehavior, enabled, isVertical = false, useDefaultOverscroll = true)

@Composable
fun rememberScrollState(initial: Int = 0): ScrollState {
    // The Saver restores the saved scroll position, so initial applies only when nothing was
    // saved.
    return rememberSaveable(saver = ScrollState.Saver) {
        ScrollState(initial = initial)
    }
}

/**
 * Input handling and layout share state and reverseScrolling, so the dragged distance and the
 * drawn offset stay in step; interactions go to state.interactionSource.
 */
fun Modifier.scrollModifier(
    state: ScrollState,
    reverseScrolling: Boolean,
    flingBehavior: FlingBehavior?,
    enabled: Boolean,
    isVertical: Boolean,
    useDefaultOverscroll: Boolean,
    overscrollEffect: OverscrollEffect? = null
) = scrollingContainer(
    state,
    if (isVertical) Orientation.Vertical else Orientation.Horizontal,
    enabled,
    reverseScrolling,
    flingBehavior,
    state.interactionSource,
    useDefaultOverscroll,
    overscrollEffect)
    .then(
        ScrollingLayoutElement(
            scrollerState = state,
            isReversed = reverseScrolling,
            isVertical = isVertical
        )
    )
