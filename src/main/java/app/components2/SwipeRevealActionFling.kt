/*
 * Reveal used for horizontal-only drags: animates offset to the negated panel width, then calls
 * onReveal.
 */
package app.components2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState

suspend fun SwipeRevealActionFling(
    offset: Animatable<Float, AnimationVector1D>,
    onReveal: () -> Unit,
    width: MutableFloatState

) {
    offset.animateTo(-width.floatValue)
    onReveal()
}
