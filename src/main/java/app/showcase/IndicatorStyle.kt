/*
 * Bundles an indicator's colours, dot scale and alignments as an immutable data class whose every
 * field has a default.
 */
package app.showcase

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color

data class IndicatorStyle(
    val backgroundColor: Color = Color.Black,
    val scale: Float = 0.9f,
    val inactiveColor: Color = Color.White,
    val contentAlignment: ShowcaseContentPosition = ShowcaseContentPosition.CALCULATE_ACCORDING_TO_CONTENT,
    val skipAndStepsAlignment: Alignment = Alignment.BottomEnd,
    val dotsAlignment: Alignment = Alignment.BottomCenter
) {
    companion object {
        /**
         * Shared instance built with all defaults, so it equals any plain IndicatorStyle().
         */
        val default = IndicatorStyle()
    }
}
