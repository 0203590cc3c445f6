/*
 * Snaps offset by deltaX without animation, clamped to [-width, 0]; e.g. -30 plus -40 with width
 * 50 gives -50, and -30 plus 40 gives 0.
 */
package app.components2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import kotlin.ranges.coerceIn

suspend fun SwipeDragOffsetByDelta(
    offset: Animatable<Float, AnimationVector1D>,
    deltaX: Float,
    width: MutableFloatState
) {
    val newOffset = (offset.value + deltaX).coerceIn(-width.floatValue, 0f)
    offset.snapTo(newOffset)
}
