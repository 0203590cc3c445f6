/*
 * Snaps offset by the drag's x component only, clamped to [-width, 0]; e.g. offset -10, event
 * (-25, 80), width 50 gives -35.
 */
package app.components2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import kotlin.ranges.coerceIn

suspend fun SwipeDragOffsetFromEvent(
    offset: Animatable<Float, AnimationVector1D>,
    dragEvent: Offset,
    width: MutableFloatState
) {
    val newOffset = (offset.value + dragEvent.x).coerceIn(-width.floatValue, 0f)
    offset.snapTo(newOffset)
}
