/*
 * Collapse used for horizontal-only drags: animates offset to 0, then calls onClose.
 */
package app.components2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun SwipeCloseActionFling(
    offset: Animatable<Float, AnimationVector1D>,
    onClose: () -> Unit
) {
    offset.animateTo(0f)
    onClose()
}
