/*
 * Animates offset to -width, fully uncovering the panel, and calls onReveal only after that
 * animation completes.
 */
package app.components2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState

suspend fun SwipeRevealAction(
    offset: Animatable<Float, AnimationVector1D>,
    onReveal: () -> Unit,
    width: MutableFloatState
) {
    offset.animateTo(-width.floatValue)
    onReveal()
}
