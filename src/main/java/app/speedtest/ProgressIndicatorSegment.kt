/*
 * Describes one weighted piece of a progress indicator and its optional colors.
 */
package app.speedtest

import androidx.compose.ui.graphics.Color

data class ProgressIndicatorSegment(
    val weight: Float,
    val indicatorColor: Color,
    val trackColor: Color? = null,
    val inProgressTrackColor: Color? = null
)
