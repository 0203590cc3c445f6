/*
 * Draws a circular progress ring split into arcs sized by segment weight and separated by fixed
 * gaps. SegmentedProgressIndicator works out the total weight, the sweep left after gaps and the
 * stroke, then hands them to drawSegments inside a Canvas. drawSegments walks the segments in list
 * order, giving each its share of the sweep and spending the overall progress from the first arc
 * onward. drawSegment then paints each arc's track and, over it, the filled part.
 */
package app.speedtest

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.progressSemantics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.StrokeCap as a3_2
import androidx.compose.ui.graphics.Color as l1_2
import kotlin.math.PI
import kotlin.math.asin

@Composable
fun SegmentedProgressIndicator(
    trackSegments: List<ProgressIndicatorSegment>,
    progress: Float,
    modifier: Modifier = Modifier,
    startAngle: Float = -90f,
    endAngle: Float = 270f,
    strokeWidth: Dp = 8.dp,
    gapAngle: Float = 0f,
    cap: StrokeCap = a3_2.Square,
    trackColor: Color = l1_2.Blue,
) {
    val density = LocalDensity.current

    // Keyed on the list, so the weight sum is only recomputed when a different segment list is
    // passed.
    val totalWeight = remember(trackSegments) {
        trackSegments.sumOf { it.weight.toDouble() }.toFloat()
    }

    val totalSweepAngle = endAngle - startAngle

    // With the default -90..270 range (360 degrees), four segments and a gapAngle of 5, the arcs
    // share 360 - 20 = 340 degrees.
    val sweepAngle = totalSweepAngle - (trackSegments.size * gapAngle)
    val stroke = Stroke(width = with(density) { strokeWidth.toPx() }, cap = cap)

    Canvas(
        modifier = modifier.fillMaxSize().progressSemantics(progress),
    ) {
        drawSegments(
            strokeWidth = strokeWidth,
            startAngle = startAngle,
            gapAngle = gapAngle,
            progress = progress,
            sweepAngle = sweepAngle,
            segments = trackSegments,
            totalWeight = totalWeight,
            stroke = stroke,
            trackColor = trackColor,
        )
    }
}

private fun DrawScope.drawSegments(
    strokeWidth: Dp,
    startAngle: Float,
    gapAngle: Float,
    progress: Float,
    sweepAngle: Float,
    segments: List<ProgressIndicatorSegment>,
    totalWeight: Float,
    stroke: Stroke,
    trackColor: Color
) {
    val strokePx = strokeWidth.toPx()
    // This value only feeds the stroke-to-size ratio whose arcsine gives the angle trimmed from
    // each arc end.
    val radiusPx = size.minDimension - strokePx
    val strokeGapRatio = (strokePx / radiusPx).toDouble()

    // Angle taken up by the stroke at each end of a segment's arc
    val strokeAngleRad = asin(strokeGapRatio).toFloat()
    val strokeAngleDeg = (strokeAngleRad * 180 / PI).toFloat()

    val clampedProgress = progress.coerceIn(0f, 1f)
    val totalProgressSweep = clampedProgress * sweepAngle

    // Starting half a gap in keeps the gaps evenly placed: from -90 with a gap of 5, the first arc
    // begins at -87.5.
    var cumulativeStartAngle = startAngle + gapAngle / 2f
    var progressRemaining = totalProgressSweep

    segments.forEach { segment ->
        // Proportional arc size
        val arcSweepAngle = (segment.weight * sweepAngle / totalWeight)

        // This is the raw end angle of the arc *before* accounting for the gap
        val rawEndAngle = cumulativeStartAngle + arcSweepAngle

        // Apply a gap to the start and end of the arc for this segment
        val arcStartAngle = cumulativeStartAngle + strokeAngleDeg
        val arcEndAngle = rawEndAngle - strokeAngleDeg

        // Normalize the sweep into the range (0, 360]
        val drawableSweepAngle = 360f - ((arcStartAngle - arcEndAngle) % 360f + 360f) % 360f

        // Progress is used up front to back: at 0.5 of 340 (170) with arcs of 85 and 255, the
        // first gets 2.0, which clamps to full, and the second gets 85/255, about one third. Later
        // arcs go negative and clamp to empty.
        val progressInSegment = progressRemaining / arcSweepAngle

        val clampedSegmentProgress = progressInSegment.coerceIn(0f, 1f)

        // Apply progress fill over the adjusted drawable sweep angle
        val animatedSegmentSweep = drawableSweepAngle * clampedSegmentProgress

        val halfStrokeWidth = stroke.width / 2f

        // Centres a square the size of the shorter side in the canvas, inset by half the stroke so
        // the stroke stays inside the bounds.
        val topLeftOffset = Offset(
            (halfStrokeWidth) + (size.width - (size.minDimension)) / 2f,
            (halfStrokeWidth) + (size.height - (size.minDimension)) / 2f
        )

        val arcDiameter = size.minDimension - 2f * halfStrokeWidth
        val drawSize = Size(arcDiameter, arcDiameter)

        drawSegment(
            segment = segment,
            arcStartAngle = cumulativeStartAngle + strokeAngleDeg,
            drawableSweepAngle = drawableSweepAngle,
            topLeftOffset = topLeftOffset,
            arcSize = drawSize,
            stroke = stroke,
            animatedSegmentSweep = animatedSegmentSweep,
            trackColor = trackColor
        )

        // Moves on by the untrimmed arc plus a whole gap, so the arcs and gaps add up to the full
        // start-to-end range.
        cumulativeStartAngle += arcSweepAngle + gapAngle
        progressRemaining -= arcSweepAngle
    }
}

private fun DrawScope.drawSegment(
    segment: ProgressIndicatorSegment,
    arcStartAngle: Float,
    drawableSweepAngle: Float,
    topLeftOffset: Offset,
    arcSize: Size,
    stroke: Stroke,
    animatedSegmentSweep: Float,
    trackColor: Color,
) {
    // True only for a partly filled segment with its own in-progress colour. Empty or full
    // segments fall through to their track colour or the shared default.
    val isCurrentSegmentInProgress = segment.inProgressTrackColor != null && animatedSegmentSweep > 0 && animatedSegmentSweep < drawableSweepAngle

    val trackColor = when {
        isCurrentSegmentInProgress -> segment.inProgressTrackColor
        segment.trackColor != null -> segment.trackColor
        else -> trackColor
    }

    // Background track
    drawArc(
        color = trackColor,
        startAngle = arcStartAngle,
        sweepAngle = drawableSweepAngle,
        useCenter = false,
        topLeft = topLeftOffset,
        size = arcSize,
        alpha = 1f,
        style = stroke,
    )

    // Progress arc
    if (animatedSegmentSweep > 0f) {
        // Drawn after the track at the same start angle, so the filled part covers the track
        // beneath it.
        drawArc(
            color = segment.indicatorColor,
            startAngle = arcStartAngle,
            sweepAngle = animatedSegmentSweep,
            useCenter = false,
            topLeft = topLeftOffset,
            size = arcSize,
            alpha = 1f,
            style = stroke,
        )
    }
}
