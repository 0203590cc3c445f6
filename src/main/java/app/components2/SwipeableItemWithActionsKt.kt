/*
 * Slides content left to uncover an actions panel pinned to the row's right edge. One Animatable
 * holds the horizontal offset and is read by composition, the offset modifier and the gesture
 * handlers, while a float state holds the panel width, written by the panel's size callback and
 * read by the clamp, the reveal target and the release threshold. Drags snap the offset within
 * [-width, 0], and on release the launch helpers animate it to -width or 0, then invoke onReveal
 * or onClose.
 */
package app.components2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * enabled true drives the content fully open and false closes it; useDragEvent picks two-axis
 * detection (x only used) or horizontal-only detection.
 */
@Composable
public fun SwipeableItemWithActions(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    useDragEvent: Boolean = true,
    density: Density = LocalDensity.current,
    actions: @Composable RowScope.() -> Unit,
    onReveal: () -> Unit = {},
    onClose: () -> Unit = {},
    content: @Composable () -> Unit,
) {

    // max width of your revealed actions panel
    val MAX_REVEAL_WIDTH = with(density) { 50.dp.toPx() }

    // width of revealed options panel
    val width = remember { mutableFloatStateOf(MAX_REVEAL_WIDTH) }

    // drag offset of whole content
    var offset = remember { Animatable(0.0f) }

    // Scope tied to this composition, so gesture-launched coroutines are cancelled when the item
    // leaves composition.
    val scope = rememberCoroutineScope()

    // Latest callbacks, read when a drag ends so the gesture handler need not restart for them.
    val currentOnReveal = rememberUpdatedState(onReveal)
    val currentOnClose = rememberUpdatedState(onClose)

    // Also keyed on width, so a newly measured panel width while enabled re-animates to the new
    // open position; a later snap or animation on the same Animatable cancels this one.
    LaunchedEffect(enabled, width.floatValue) {
        if (enabled) {
            offset.animateTo(-width.floatValue)  // fully reveal actions
        } else {
            offset.animateTo(0f)      // fully collapse actions
        }
    }

    // The panel is composed before the content, so the content covers it and a negative offset
    // exposes the right-aligned panel.
    Box(
        modifier = modifier
            .fillMaxWidth()
            // IMPORTANT: This ensures our actions panel and content have the same height
            .height(IntrinsicSize.Min)
    ) {
        // Use AnimatedVisibility to cleanly show/hide the entire panel
        AnimatedVisibility(
            visible = offset.value != 0f,
            modifier = Modifier.align(Alignment.CenterEnd),
            enter = fadeIn() + slideInHorizontally(),
            exit = fadeOut() + slideOutHorizontally()
        ) {
            // Measured only while the panel is visible, i.e. offset nonzero; e.g. at density 2 the
            // cap is 100 px, so a 140 px panel records 100 and a 60 px panel records 60.
            Row(
                modifier = Modifier
                    .onSizeChanged { size ->
                        // Record the panel's measured width, capped at the maximum reveal width
                        width.floatValue = size
                            .width
                            .toFloat()
                            .coerceIn(0f, MAX_REVEAL_WIDTH)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                actions()
            }
        }


        // Main item content (drawn on top) with drag gesture
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .offset {
                    // Read during placement and rounded to whole pixels, e.g. -24.6 becomes -25.
                    IntOffset(
                        x = offset.value.roundToInt(),
                        y = 0
                    )
                }
                .pointerInput(useDragEvent) {
                    // The handler restarts only when useDragEvent changes; offset, width and scope
                    // are the same remembered objects across recompositions.
                    if (useDragEvent) {
                        // Each drag event launches its own coroutine that snaps by the x part of
                        // dragAmount; the y part is ignored.
                        detectDragGestures(
                            onDragEnd = {
                                if (abs(offset.value) >= width.floatValue / 2f) {
                                    // Released at or past half the width, e.g. width 100 and
                                    // offset -50: animate to -100, then onReveal.
                                    scope.launchReveal(offset, currentOnReveal.value, width, useDragEvent)
                                } else {
                                    // Short of half, e.g. -49 with width 100: animate back to 0,
                                    // then onClose.
                                    scope.launchClose(offset, currentOnClose.value, useDragEvent)
                                }
                            },
                            onDrag = { change, dragAmount ->
                                scope.launchDragFromEvent(offset, width, dragAmount)
                            }
                        )
                    } else {
                        // Same release threshold as above; each horizontal delta launches its own
                        // clamped snap.
                        detectHorizontalDragGestures(
                            onDragEnd = {
                                if (abs(offset.value) >= width.floatValue / 2f) {
                                    scope.launchReveal(offset, currentOnReveal.value, width, useDragEvent)
                                } else {
                                    scope.launchClose(offset, currentOnClose.value, useDragEvent)
                                }
                            },
                            onHorizontalDrag = { _, dragAmount ->
                                scope.launchDragByDelta(offset, width, dragAmount)
                            }
                        )
                    }
                }
        ) {
            content()
        }
    }
}

/**
 * Picks the variant by detection mode; the coroutine is not awaited, so the drag-end callback
 * returns at once.
 */
private fun CoroutineScope.launchReveal(offset: Animatable<Float, AnimationVector1D>, onReveal: () -> Unit, width: MutableFloatState, useDragEvent: Boolean) {
    if (useDragEvent) launch { SwipeRevealAction(offset, onReveal, width) }
    else launch { SwipeRevealActionFling(offset, onReveal, width) }
}

/**
 * Same selection as launchReveal, for the collapse to 0.
 */
private fun CoroutineScope.launchClose(offset: Animatable<Float, AnimationVector1D>, onClose: () -> Unit, useDragEvent: Boolean) {
    if (useDragEvent) launch { SwipeCloseAction(offset, onClose) }
    else launch { SwipeCloseActionFling(offset, onClose) }
}

/**
 * Forwards the whole drag Offset; only its x moves the item.
 */
private fun CoroutineScope.launchDragFromEvent(offset: Animatable<Float, AnimationVector1D>, width: MutableFloatState, dragEvent: Offset) {
    launch { SwipeDragOffsetFromEvent(offset, dragEvent, width) }
}

/**
 * Forwards a horizontal-only delta for the same clamped snap.
 */
private fun CoroutineScope.launchDragByDelta(offset: Animatable<Float, AnimationVector1D>, width: MutableFloatState, deltaX: Float) {
    launch { SwipeDragOffsetByDelta(offset, deltaX, width) }
}
