/*
 * Draws one or more data series as a line chart on a Canvas. The y scale is fixed at 0 to 100, and
 * points are spaced evenly by their index. Both axes are drawn first. Each series is then drawn as
 * a stroked path with dots, plus an optional gradient fill underneath. Labels on the x axis come
 * only from the first series, using the Long of each pair. A single Paint is shared by both label
 * loops, so each loop sets its own text alignment before it draws.
 */
package app.ui.components

import android.graphics.Paint
import android.graphics.Path
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import formatting.formatAxisLabel

@Composable
fun LineChart(
    values: List<List<Pair<Long, Number>>> = emptyList(),
    fillArea: Boolean = false,
    modifier: Modifier = Modifier,
    colors: List<Color> = listOf(
        Color.Cyan,
        Color.LightGray
    ),
) {
    val density = LocalDensity.current
    // These margins keep room for the x labels below, a little headroom above and the y labels at
    // the start. They are converted from dp so the spacing scales with screen density.
    val axisMarginBottom = with(density) { 25.dp.toPx() }
    val axisMarginTop = with(density) { 8.dp.toPx() }
    val axisMarginStart = with(density) { 35.dp.toPx() }
    // Remembered per density, so the text size is recomputed only when density changes.
    val labelPaint = remember(density) {
        Paint().apply {
            color = android.graphics.Color.GRAY
            textAlign = Paint.Align.RIGHT
            textSize = with(density) { 10.sp.toPx() }
        }
    }

    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height
        // The plotting area is the canvas minus the margins, and every point is mapped into it.
        val axisHeight = h - axisMarginBottom - axisMarginTop
        val axisWidth = w - axisMarginStart

        // The scale ignores the data: values outside 0 to 100 are not clamped and are drawn past
        // the axes.
        val steps = 5
        val yMax = 100f
        val yMin = 0f

        // Y-axis labels, right-aligned next to the vertical axis
        for (step in 0..steps) {
            // For example, step 2 gives fraction 0.4, so label "40" is drawn 0.4 of axisHeight
            // above the horizontal axis.
            val fraction = step / steps.toFloat()
            val y = yMin + (yMax - yMin) * fraction
            val yCoord = h - axisMarginBottom - fraction * axisHeight
            // With right alignment at axisMarginStart - 10, the text ends just left of the
            // vertical axis. The +8 px lowers the baseline toward the grid level.
            drawContext.canvas.nativeCanvas.drawText(
                y.toInt().toString(),
                axisMarginStart - 10,
                yCoord + 8f,
                labelPaint.apply {
                    // This has to be set again because the x-label loop leaves the shared paint at
                    // CENTER from the previous frame.
                    textAlign = Paint.Align.RIGHT
                }
            )
        }

        val axisColor = Color.Green.copy(alpha = 0.5f)

        drawLine(
            color = axisColor,
            start = Offset(axisMarginStart, axisMarginTop),
            end = Offset(axisMarginStart, h - axisMarginBottom),
            strokeWidth = 1.dp.toPx()
        )
        drawLine(
            color = axisColor,
            start = Offset(axisMarginStart, h - axisMarginBottom),
            end = Offset(w, h - axisMarginBottom),
            strokeWidth = 1.dp.toPx()
        )

        values.forEachIndexed { index, line ->

            if (line.isNotEmpty()) {
                // A series with no matching entry in colors falls back to Cyan.
                val lineColor = colors.getOrElse(index) { Color.Cyan }

                val path = androidx.compose.ui.graphics.Path()

                // Timestamps do not affect position. For example, axisWidth 300 with 5 points
                // gives 75 px spacing. A single point divides by 1 and sits on the vertical axis.
                val pointSpacing = axisWidth / (line.size - 1).coerceAtLeast(1)

                line.forEachIndexed { i, entry ->
                    val x = axisMarginStart + i * pointSpacing
                    // A value of 50 maps halfway up axisHeight, measured from the horizontal axis.
                    val y =
                        h - axisMarginBottom - ((entry.second.toFloat() - yMin) / (yMax - yMin) * axisHeight)

                    if (i == 0) {
                        path.moveTo(x, y)
                    } else {
                        path.lineTo(x, y)
                    }

                    // The radius is 4 raw pixels, not dp, so dots shrink on denser screens.
                    drawCircle(
                        color = lineColor,
                        radius = 4f,
                        center = Offset(x, y)
                    )
                }

                drawPath(
                    path = path,
                    color = lineColor,
                    style = Stroke(
                        width = 2.dp.toPx(),
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round
                    )
                )

                if (fillArea) {
                    // The fill is built from a copy of the stroked path, so the line already drawn
                    // is left unchanged.
                    val pathTo = path.asAndroidPath()

                    // Copy of the line closed down to the horizontal axis
                    val path = Path(pathTo).asComposePath().apply {
                        // These lines drop down to the axis under the last point and then run back
                        // under the first. Closing the path encloses the area between the line and
                        // the axis.
                        lineTo(
                            axisMarginStart + ((line.size - 1) * pointSpacing),
                            h - axisMarginBottom
                        )
                        lineTo(axisMarginStart, h - axisMarginBottom)
                        close()
                    }
                    // The gradient fades from 20% alpha at the top margin to transparent at the
                    // axis, whatever the line's height.
                    drawPath(
                        path,
                        brush = Brush.verticalGradient(
                            listOf(
                                lineColor.copy(
                                    alpha = 0.2f
                                ),
                                lineColor.copy(alpha = 0f)
                            ),
                            axisMarginTop, h - axisMarginBottom
                        )
                    )
                }
            }
        }

        // The value is null when values is empty, and in that case no x labels are drawn.
        val labelLine = values.getOrNull(0)

        // X-axis labels from the first series, every fourth point
        labelLine?.let { line ->
            val pointSpacing = axisWidth / (line.size - 1).coerceAtLeast(1)
            // Labels go on every fourth index, so 10 points are labelled at 0, 4 and 8.
            line.indices.step(4).forEach {
                // The baseline is the bottom edge of the canvas, inside the bottom margin.
                drawContext.canvas.nativeCanvas.drawText(
                    formatAxisLabel(
                        line[it].first
                    ),
                    axisMarginStart + it * pointSpacing,
                    size.height,
                    labelPaint.apply {
                        textAlign = Paint.Align.CENTER
                    }
                )
            }
        }
    }
}
