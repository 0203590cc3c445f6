/*
 * Draws one character that animates in once animate becomes true. It starts one and a half times
 * wider, a hundred times taller and fully transparent, then shrinks to normal size and fades in.
 * Three remembered Animatables hold this state, and the graphicsLayer block reads their values
 * while drawing, so each frame updates the layer.
 */
package app.splash.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.animation.core.FastOutSlowInEasing
import kotlinx.coroutines.launch

@Composable
fun SlidingChar(character: Char, animate: Boolean, style: TextStyle) {
    // These starting values survive recomposition and are never reset, so setting animate back to
    // false leaves the character at its final size.
    val scaleX = remember { Animatable(1.5f) }
    val scaleY = remember { Animatable(100f) }
    val char = remember { Animatable(0f) }
    // Keyed on animate, so the effect restarts whenever the flag changes. When the flag is false
    // it launches nothing.
    LaunchedEffect(animate) {
        if (animate) {
            // The three animations run in parallel
            launch {
                scaleX.animateTo(1.0f, tween(300, easing = FastOutSlowInEasing))
            }
            launch {
                scaleY.animateTo(1f, tween(300, easing = FastOutSlowInEasing))

            }
            launch {
                // The fade ends at 250 ms, 50 ms before both scale animations finish.
                char.animateTo(1f, tween(250))
            }
        }
    }
    Text(
        text = character.toString(),
        style = style,
        modifier = Modifier.graphicsLayer { applySlideLayer(scaleX, scaleY, char, this) },
    )
}

private fun applySlideLayer(
    scaleX: Animatable<Float, AnimationVector1D>,
    scaleY: Animatable<Float, AnimationVector1D>,
    char: Animatable<Float, AnimationVector1D>,
    it: GraphicsLayerScope
) {
    it.scaleX = scaleX.value
    it.scaleY = scaleY.value
    it.alpha = char.value
    // The center origin makes the stretched glyph shrink toward its middle instead of toward a
    // corner.
    it.transformOrigin = TransformOrigin.Center
}
