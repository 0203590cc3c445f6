/*
 * Animates offset back to 0 and, only if that finishes uncancelled, calls onClose.
 */
package app.components2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun SwipeCloseAction(
    offset: Animatable<Float, AnimationVector1D>,
    onClose: () -> Unit
) {
    offset.animateTo(0f)
    onClose()
}
