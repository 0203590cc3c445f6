package app.ui.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.roundToInt

/*
 * How a preview page follows a vertical pull: it fades, tilts and drifts sideways in step with how
 * far it has been pulled, reaching the full effect one screen height away.
 */

private const val MAX_TILT_DEGREES = 20f

private fun dragFraction(offset: Float, screenHeight: Float): Float =
    if (screenHeight <= 0f) 0f else (offset / screenHeight).coerceIn(-1f, 1f)

/** Opaque at rest, transparent a screen height away. */
fun calculateDragAlpha(offset: Float, screenHeight: Float): Float = 1f - abs(dragFraction(offset, screenHeight))

/** Tilts towards the pull, up to MAX_TILT_DEGREES. */
fun calculateDragRotation(offset: Float, screenHeight: Float): Float = dragFraction(offset, screenHeight) * MAX_TILT_DEGREES

/** Drifts sideways with the pull, up to half the screen width. */
fun calculateDragOffsetX(offset: Float, screenHeight: Float, screenWidth: Float): Int =
    (dragFraction(offset, screenHeight) * screenWidth / 2f).roundToInt()

/** The handle under a preview page; it lights up once the page has been pulled far enough. */
@Composable
fun SwipeIndicator(modifier: Modifier = Modifier, isActive: Boolean) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Box(
            Modifier
                .size(width = 40.dp, height = 4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(if (isActive) Color.White else Color.White.copy(alpha = 0.4f))
        )
    }
}
