/*
 * Adds a looping grey shimmer behind any element. The modifier measures its element after layout
 * and stores the size in remembered state. That width sets both the sweep range of an infinite
 * animation and the length of a diagonal linear gradient, whose start point is moved by the
 * animated value on each frame.
 */
package app.ui.components3

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize

/**
 * Moving gradient shimmer drawn as the background of the modified element.
 */
fun Modifier.shimmerEffectNew(): Modifier = composed {
    // animation + size tracking
    var size by remember { mutableStateOf(IntSize.Zero) }
    val transition = rememberInfiniteTransition(label = "shimmer_transition")
    // Sweeps from -2 to +2 element widths in 1000 ms, then starts over. Until the first layout
    // reports a size, both ends are 0, so nothing moves. With a 300 px wide element, the gradient
    // start travels from -600 to 600.
    val progress by transition.animateFloat(
        initialValue = -2f * size.width,
        targetValue = 2f * size.width,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1_000)
        ),
        label = "shimmer_animate"
    )

    // gradient colors
    val shimmerColors = listOf(
        Color(0xFFB8B5B5), // start color
        Color(0xFF8F8B8B), // highlight color
        Color(0xFFB8B5B5), // end color
    )

    // The gradient spans one element width horizontally and the full height vertically, from
    // (progress, 0) to (progress + width, height). onGloballyPositioned feeds each new size back
    // into the state, which updates both the animation range and the gradient.
    this
        .background(
            brush = Brush.linearGradient(
                colors = shimmerColors,
                start = Offset(x = progress, y = 0f),
                end = Offset(x = progress + size.width, y = size.height.toFloat())
            )
        )
        .onGloballyPositioned { coordinates -> size = coordinates.size }
}
