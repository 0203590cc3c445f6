/*
 * Draws a speed-test gauge in Compose: a 200-degree ring of segmented bars filled by speed, speed
 * labels along it, and a round button inside a thin ring on which a small disc travels once around
 * during a run. SpeedTestDial3 fits a 1.55:1 box into its constraints and picks a DialConfig by
 * that width. It also smooths the incoming speed and drives a time-based animation from isRunning,
 * then passes both to DialCanvas3, which draws through drawDialContent. speedToFraction and
 * speedToAngle share one nonlinear scale, so bar fill and label positions agree. The button is
 * placed over the canvas with the same geometry in dp that the canvas uses in pixels, so the two
 * must change together.
 */
package app.speedtest

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources3.StringResourceIds
import androidx.compose.animation.core.LinearEasing
import kotlin.math.cos
import kotlin.math.sin

/**
 * Breakpoints of the dial scale; 0 to 5 takes as much arc as 100 to 200. The two widest tiers also
 * use it as their label set.
 */
private val speedSteps = listOf(
    0f, 5f, 10f, 20f, 50f, 100f, 200f,
)

/**
 * Besides the filled part of each bar, this paints the button ring and the default button
 * background, while progressColor paints the unfilled rest of each bar.
 */
private val trackColor = Color(0xFF2EA3F2L)
private val progressColor = Color(0xFFE2E8EEL)
private val labelColor = Color.White
private val textColor = Color(0xFFB8C2CCL)
private val needleColor = Color(0xFF1E1E1EL)

// Maps a speed onto 0..1, giving every interval between two speedSteps the same share.
private fun speedToFraction(speed: Float, maxSpeed: Float): Float {
    // Example: 30 lies in the 20..50 interval at i = 3, so t = 10/30 ≈ 0.333, giving (3 + 0.333) /
    // 6 ≈ 0.556.
    val n = speedSteps.size - 1
    val clamped = speed.coerceIn(speedSteps.first(), speedSteps.last())
    for (i in 0 until n) {
        if (clamped <= speedSteps[i + 1]) {
            val t = (clamped - speedSteps[i]) / (speedSteps[i + 1] - speedSteps[i])
            return ((i + t) / n).coerceIn(0f, 1f)
        }
    }
    // A NaN speed passes the clamp, fails every comparison and ends here as a full dial.
    return 1f
}

/**
 * Hands the already smoothed speed and the run fraction to drawDialContent on a canvas the caller
 * sizes.
 */
@androidx.compose.runtime.Composable
private fun DialCanvas3(config: DialConfig, speed: Float, maxSpeed: Float, animationFraction: Float, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        drawDialContent(speed, maxSpeed, config, animationFraction)
    }
}

private fun DrawScope.drawDialContent(speed: Float, maxSpeed: Float, config: DialConfig, animationFraction: Float) {
    // dialDiameter acts as the ring's outer radius and the dial is 1.30 of it tall. For a 310 by
    // 200 pixel canvas: min(155, 153.8) × 0.95 ≈ 146.2.
    val canvasDiameter = minOf(size.width / 2f, size.height / 1.30f)
    val dialDiameter = canvasDiameter * 0.95f
    val dialCenterX = size.width / 2f
    // Centres the 1.30·dialDiameter tall dial vertically, with the pivot dialDiameter below its
    // top: (200 − 190) / 2 + 146.2 ≈ 151.2 in that example.
    val dialCenterY = (size.height - dialDiameter * 1.30f) / 2f + dialDiameter

    // The button and its ring sit 0.10·dialDiameter above the arc centre; SpeedTestDial3 repeats
    // this offset in dp.
    val buttonCenterY = dialCenterY - dialDiameter * 0.10f

    val needleRadius = dialDiameter * 0.42f
    // Labels sit at 0.72·dialDiameter, inside the ring's inner edge at 0.82.
    val labelRadius = dialDiameter * 0.72f

    // Bars share a 200-degree sweep, and each gap is a fifth of an even share. With 10 bars: gap
    // 4°, total gap 36°, each bar 16.4°.
    val gap = 200f / (config.barCount * 5f)
    val totalGap = gap * (config.barCount - 1)
    val barSpan = (200f - totalGap) / config.barCount

    // A stroke 0.18·dialDiameter wide, centred at 0.91·dialDiameter, spans 0.82 to 1.0 of
    // dialDiameter from the centre.
    val arcStrokeWidth = dialDiameter - dialDiameter * 0.82f
    val arcRadius = (dialDiameter * 0.82f + dialDiameter) / 2f

    val speedFraction = speedToFraction(speed, maxSpeed)
    for (i in 0 until config.barCount) {
        val barStart = i / config.barCount.toFloat()
        val barEnd = (i + 1) / config.barCount.toFloat()
        // Each bar covers an equal 1/barCount slice of the fraction. With 0.556 and 10 bars, bars
        // 0–4 are full and bar 5 is 56 % filled (about 9.2° coloured, 7.2° plain). Bars 6–9 are
        // empty.
        val filledFraction = ((speedFraction - barStart) / (barEnd - barStart)).coerceIn(0f, 1f)
        val visibleSpan = barSpan * filledFraction
        val remainingSpan = barSpan - visibleSpan
        // Angles run clockwise from the positive x axis: 170° is just below left horizontal, and
        // the sweep passes the top at 270° to end just below the right at 370°.
        val startAngle = 170f + i * (barSpan + gap)

        // Zero-length sweeps are skipped, so an empty or full bar draws a single arc.
        if (visibleSpan > 0f) {
            drawArc(
                color = trackColor,
                startAngle = startAngle,
                sweepAngle = visibleSpan,
                useCenter = false,
                topLeft = Offset(dialCenterX - arcRadius, dialCenterY - arcRadius),
                size = Size(arcRadius * 2, arcRadius * 2),
                style = Stroke(width = arcStrokeWidth, cap = StrokeCap.Butt),
            )
        }
        if (remainingSpan > 0f) {
            drawArc(
                color = progressColor,
                startAngle = startAngle + visibleSpan,
                sweepAngle = remainingSpan,
                useCenter = false,
                topLeft = Offset(dialCenterX - arcRadius, dialCenterY - arcRadius),
                size = Size(arcRadius * 2, arcRadius * 2),
                style = Stroke(width = arcStrokeWidth, cap = StrokeCap.Butt),
            )
        }
    }

    drawCircle(color = trackColor, radius = needleRadius, center = Offset(dialCenterX, buttonCenterY), style = Stroke(width = (dialDiameter * 0.012f).coerceAtLeast(1f)))

    // Fraction 0 gives 180°, which with the −sin/cos formula below puts the disc at the top of the
    // ring. Fraction 0.25 gives 270°, at the right, so one run carries it clockwise once around.
    val angleRad = Math.toRadians(animationFraction * 360.0 + 180.0)

    val discX = dialCenterX + (-needleRadius * sin(angleRad)).toFloat()
    val discY = buttonCenterY + (needleRadius * cos(angleRad)).toFloat()

    drawCircle(color = needleColor, radius = (dialDiameter * 0.035f).coerceAtLeast(2.5f), center = Offset(discX, discY))

    val paint = Paint().apply {
        color = textColor.toArgb()
        // Pixel text size: 0.11·dialDiameter, kept between 10 and 36.
        textSize = (dialDiameter * 0.11f).coerceIn(10f, 36f)
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    }

    // Lowers the baseline by about a third of the text size so the digits sit roughly centred on
    // their point.
    val labelVOffset = paint.textSize * 0.35f
    for (labelSpeed in config.labels) {
        val fraction = speedToFraction(labelSpeed, maxSpeed)
        // Same mapping as the bars: 50 gives fraction 4/6 ≈ 0.667, and 170 + 133.3 ≈ 303°, just
        // right of the top.
        val angle = Math.toRadians(speedToAngle(fraction).toDouble())
        val x = dialCenterX + labelRadius * cos(angle).toFloat()
        val y = dialCenterY + labelRadius * sin(angle).toFloat() + labelVOffset
        drawContext.canvas.nativeCanvas.drawText("${labelSpeed.toInt()}", x, y, paint)
    }
}

/**
 * Uses the same 170° start and 200° sweep as the bars in drawDialContent.
 */
private fun speedToAngle(fraction: Float): Float = 170f + fraction * 200f

/**
 * speedButtonState picks the button text, and a non-null content replaces the whole default
 * button.
 */
@androidx.compose.runtime.Composable
fun SpeedTestDial3(
    modifier: Modifier = Modifier,
    speed: Float = 0f,
    maxSpeed: Float = 200f,
    isRunning: Boolean = false,
    durationMs: Long = 10_000L,
    speedButtonState: SpeedButtonState,
    onClick: () -> Unit = {},
    content: (@androidx.compose.runtime.Composable () -> Unit)? = null,
) {
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Unbounded constraints fall back to a 300 dp wide box.
        val rawW = if (maxWidth.value.isFinite()) maxWidth else 300.dp
        val rawH = if (maxHeight.value.isFinite()) maxHeight else 300.dp / 1.55f
        // Fit a 1.55:1 box into the available space.
        val boxWidth: Dp
        val boxHeight: Dp
        // Example: 400 by 200 dp gives 400 / 1.55 ≈ 258 > 200, so height limits the box to 310 by
        // 200 dp.
        if (rawW / 1.55f <= rawH) {
            boxWidth = rawW
            boxHeight = rawW / 1.55f
        } else {
            boxWidth = rawH * 1.55f
            boxHeight = rawH
        }
        // Tier chosen from the fitted width in dp; 310 gives nine bars with every speed step
        // labelled.
        val config = buildDialConfig(boxWidth.value)
        val animatedFraction = remember { Animatable(0f) }
        // Speed is clamped to 0..maxSpeed and eased over 500 ms, so bars glide between updates.
        val smoothSpeed by animateFloatAsState(
            targetValue = speed.coerceIn(0f, maxSpeed),
            animationSpec = tween(500),
            label = "speed",
        )
        // Keyed only on isRunning. Each change cancels the current animation and starts the next
        // from the current value, so stopping mid-run rewinds from where the disc is. Changing
        // only durationMs does not restart it.
        LaunchedEffect(isRunning) {
            if (isRunning) {
                // Linear easing makes the disc position track elapsed time, not speed.
                animatedFraction.animateTo(1f, tween(durationMs.toInt(), easing = LinearEasing))
            } else {
                animatedFraction.animateTo(0f, tween(800, easing = LinearEasing))
            }
        }
        Box(
            modifier = Modifier.width(boxWidth).height(boxHeight),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The canvas fills the same box, so its pixel geometry matches the dp values below.
            DialCanvas3(
                config = config,
                speed = smoothSpeed,
                maxSpeed = maxSpeed,
                animationFraction = animatedFraction.value,
                modifier = Modifier.fillMaxWidth().height(boxHeight),
            )
            // Repeats drawDialContent's formulas in dp; if either side changes alone, the button
            // drifts off its ring.
            val dialDiameter = minOf(boxWidth / 2f, boxHeight / 1.30f) * 0.95f
            val dialCenterY = (boxHeight - dialDiameter * 1.30f) / 2f + dialDiameter
            // A button 0.68·dialDiameter across fits inside the ring's 0.84·dialDiameter diameter.
            val buttonSize = dialDiameter * 0.68f
            val btnFontSize = (dialDiameter.value * 0.085f).coerceIn(9f, 14f)
            // Padding is 12 % of the button size, held between 5 and 14 dp.
            val hPad = (buttonSize.value * 0.12f).coerceIn(5f, 14f)

            // Custom content gets the same size and position but no clip, background or click
            // handler.
            if (content != null) {
                Box(
                    modifier = Modifier
                        .size(buttonSize)
                        .align(Alignment.TopCenter)
                        .offset(y = dialCenterY - dialDiameter * 0.10f - buttonSize / 2f)
                        .padding(horizontal = hPad.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    content()
                }
            } else {
                Box(
                    modifier = Modifier
                        .size(buttonSize)
                        .align(Alignment.TopCenter)
                        .offset(y = dialCenterY - dialDiameter * 0.10f - buttonSize / 2f)
                        .clip(CircleShape)
                        .background(trackColor)
                        .clickable(onClick = { onClick() }),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = when (speedButtonState) {
                            SpeedButtonState.IN_PROGRESS -> stringResource(
                                StringResourceIds.stop_test
                            )
                            SpeedButtonState.IDLE -> stringResource(
                                StringResourceIds.start_test
                            )
                            // FINISHED leaves an empty circle that still responds to clicks.
                            SpeedButtonState.FINISHED -> {
                                ""
                            }
                        }.uppercase(),
                        color = labelColor,
                        fontSize = btnFontSize.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.5.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(horizontal = hPad.dp),
                    )
                }
            }
        }
    }
}

/**
 * Narrower dials get fewer bars and labels. Thresholds are exclusive, so exactly 120 dp falls into
 * the seven-bar tier.
 */
private fun buildDialConfig(baseWidthDp: Float): DialConfig {
    return when {
        baseWidthDp < 120f -> DialConfig(
            barCount = 6,
            labels = listOf(0f, 20f, 200f),
            buttonLabel = { running -> if (running) "STOP" else "START" },
        )
        baseWidthDp < 180f -> DialConfig(
            barCount = 7,
            labels = listOf(0f, 10f, 50f, 200f),
            buttonLabel = { running -> if (running) "STOP" else "START" },
        )
        baseWidthDp < 240f -> DialConfig(
            barCount = 8,
            labels = listOf(0f, 10f, 50f, 200f),
            buttonLabel = { running -> if (running) "STOP TEST" else "START TEST" },
        )
        baseWidthDp < 320f -> DialConfig(
            barCount = 9,
            labels = speedSteps,
            buttonLabel = { running -> if (running) "STOP TEST" else "START TEST" },
        )
        else -> DialConfig(
            barCount = 10,
            labels = speedSteps,
            buttonLabel = { running -> if (running) "STOP TEST" else "START TEST" },
        )
    }
}
