/*
 * Shows a full-screen camera preview that reports decoded QR text, optionally overlaid with a
 * tinted frame, corner brackets and a scan line that sweeps up and down. QRScannerView composes
 * QRScannerWithZxing first and, when the scan line is on, stacks a Box on top whose modifier chain
 * draws the decorations in a fixed order. QRScannerWithZxing binds a preview use case and an
 * analysis use case to the lifecycle owner when its AndroidView is created. It keeps the bound
 * camera in state so a separate effect can drive the torch, and unbinds everything on dispose.
 * Repeated scans of the same text are suppressed through shared state that is cleared five seconds
 * after its last change.
 */
package qrcode

import android.content.Context
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.camera.core.ImageAnalysis as k0_2
import androidx.camera.core.Preview as l1_2
import androidx.camera.core.Camera as l_2
import androidx.camera.core.CameraSelector as s_2
import kotlinx.coroutines.delay
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import androidx.camera.lifecycle.ProcessCameraProvider as g_2

/**
 * The scanner is composed before the Box, so the decorations draw over the preview; with
 * showScanLine false only the bare preview remains.
 */
@Composable
fun QRScannerView(
    torchEnabled: Boolean = false,
    showScanLine: Boolean = true,
    lineWidth: Dp = 32.dp,
    onQRCodeResponse: (qrCodeResponse: String) -> Unit
) {
    QRScannerWithZxing(
        torchEnabled = torchEnabled,
        onQRCodeResponse = onQRCodeResponse
    )

    if (showScanLine) {
        // Infinitely animating the progress between 0 and 1, reversing each time.
        val infiniteTransition = rememberInfiniteTransition(label = "infiniteTransition")

        // With tween(2000) and Reverse, progress climbs from 0 to 1 over 2000 ms and falls back
        // over the next 2000 ms, so one full down-and-up sweep of the line takes 4 seconds.
        val progress by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(2000),
                repeatMode = RepeatMode.Reverse
            ), label = "infinitelyAnimatedFloat"
        )

        // Order matters: the overlay is drawn on the full box before any padding, then
        // padding(lineWidth) shrinks the area so the corners sit at the inner edge of the bands.
        // That only lines up while lineWidth equals the overlay's default band of 32dp, since
        // lineWidth is not passed to drawOverlayBackground. The further 16dp padding keeps the
        // sweeping line inside the corners.
        Box(
            Modifier
                .fillMaxSize()
                // Draw the overlay background around the scan area
                .drawOverlayBackground()
                // Then inset the scan area using padding
                .padding(lineWidth)
                .drawQRLines() // Draw the corner lines of the scan area
                .padding(dimensionResource(id = DimenIds.dp_16))
                // Draw the animated horizontal line
                .drawCenterLine(heightFraction = progress)
        )
    }
}

/**
 * The context and lifecycle owner default to the composition locals, and the camera stays bound to
 * that owner until this composable leaves composition.
 */
@Composable
fun QRScannerWithZxing(
    context: Context = LocalContext.current,
    torchEnabled: Boolean,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onQRCodeResponse: (qrCodeResponse: String) -> Unit
) {
    val cameraProviderFuture = g_2.getInstance(context)
    val cameraHolder = remember { mutableStateOf<l_2?>(null) }
    val scannedText = remember { mutableStateOf("") }

    // Forget the last scanned text after a while so the same code can be reported again
    LaunchedEffect(scannedText.value) {
        // This effect restarts whenever the text changes, so the reset fires 5 s after the latest
        // new value. Example: "A" is reported at t=0; if "A" stays in view, the value is cleared
        // at t=5 s and the next frame reports "A" again.
        delay(5000)
        scannedText.value = ""
    }

    // Keyed on both values, so it runs once the camera has been bound and again on every torch
    // toggle; on a camera without a flash unit the request is skipped.
    LaunchedEffect(key1 = torchEnabled, key2 = cameraHolder.value) {
        val camera = cameraHolder.value
        if (camera != null && camera.cameraInfo.hasFlashUnit()) {
            camera.cameraControl.enableTorch(torchEnabled)
        }
    }

    // Releases the camera when this view leaves composition.
    DisposableEffect(Unit) {
        // runCatching swallows any exception from getting the provider or unbinding, so disposal
        // never throws.
        onDispose { runCatching { cameraProviderFuture.get().unbindAll() } }
    }

    AndroidView(
        factory = { ctx ->
            PreviewView(ctx).apply {
                scaleType = PreviewView.ScaleType.FILL_CENTER
                // The callback forwards a result only when it is non-null and differs from the
                // last reported text, and it records the text first so later frames of the same
                // code are dropped.
                val analyzer = k0_2.Builder().setBackpressureStrategy(0).build().apply {
                    setAnalyzer(
                        ContextCompat.getMainExecutor(ctx),
                        QrCodeAnalyzer { result ->
                            if (result != null && scannedText.value != result) {
                                scannedText.value = result
                                onQRCodeResponse(result)
                            }
                        }
                    )
                }
                val previewUseCase = l1_2.Builder().build().also {
                    it.setSurfaceProvider(surfaceProvider)
                }
                val cameraSelector = s_2.Builder().requireLensFacing(1).build()

                try {
                    val cameraProvider = cameraProviderFuture.get()

                    // Releases use cases bound earlier through this provider before binding the
                    // new pair.
                    cameraProvider.unbindAll()

                    // Storing the camera here triggers the torch effect, which applies the current
                    // torchEnabled value.
                    cameraHolder.value = cameraProvider.bindToLifecycle(
                        lifecycleOwner,
                        cameraSelector,
                        previewUseCase,
                        analyzer
                    )
                } catch (ex: Exception) {
                    // On failure the exception is only printed and cameraHolder stays null,
                    // leaving the preview blank and the torch effect inert.
                    ex.printStackTrace()
                }
            }
        },
        modifier = Modifier
            .fillMaxSize()
    )
}

@Composable
fun Modifier.drawCenterLine(
    color: Color = colorResource(id = ColorValueResources.green),
    cornerRadius: Dp = dimensionResource(id = DimenIds.dp_4),
    heightFraction: Float = 1f,
): Modifier {
    // The draw lambda is rebuilt only when color, fraction or thickness changes; since progress
    // changes every frame, it is rebuilt each animation frame.
    val drawCenterLine = remember(color, heightFraction, cornerRadius) {
        // The line spans the full width at y = height * heightFraction; for a 400 px tall area and
        // fraction 0.25 it sits at y = 100. Its thickness comes from cornerRadius.
        val centerLine: DrawScope.() -> Unit = {
            drawLine(
                color = color,
                start = Offset(x = 0f, y = size.height * heightFraction),
                end = Offset(x = size.width, y = size.height * heightFraction),
                strokeWidth = cornerRadius.toPx()
            )
        }
        centerLine
    }

    return drawBehind(drawCenterLine)
}

@Composable
fun Modifier.drawOverlayBackground(
    color: Color = colorResource(id = ColorValueResources.green_opt_10),
    cornerLength: Dp = 32.dp
): Modifier {
    // The four bands form a frame of thickness cornerLength. The top and bottom bands run the full
    // width, while the left and right bands start below the top band and are height - 2 * band
    // tall, so no pixel is tinted twice. Example: for 1000x2000 px with an 80 px band, the side
    // bands start at y = 80 and are 1840 px tall.
    val drawModifierAction = remember(cornerLength, color) {
        val action: DrawScope.() -> Unit = {
            val lineWidth = cornerLength.toPx()
            // Draw the top band
            drawRect(
                color = color,
                topLeft = Offset(x = 0f, y = 0f),
                size = Size(width = size.width, height = lineWidth)
            )
            // Draw the left band
            drawRect(
                color = color,
                topLeft = Offset(x = 0f, y = lineWidth),
                size = Size(width = lineWidth, height = size.height - lineWidth * 2)
            )
            // Draw the bottom band
            drawRect(
                color = color,
                topLeft = Offset(x = 0f, y = size.height - lineWidth),
                size = Size(width = size.width, height = lineWidth)
            )
            // Draw the right band
            drawRect(
                color = color,
                topLeft = Offset(x = size.width - lineWidth, y = lineWidth),
                size = Size(width = lineWidth, height = size.height - lineWidth * 2)
            )
        }

        action
    }

    return drawBehind(drawModifierAction)
}

@Composable
fun Modifier.drawQRLines(
    color: Color = colorResource(id = ColorValueResources.green),
    lineWidth: Dp = 2.dp
): Modifier {
    // Each corner is drawn as two 35dp lines meeting at that corner, one horizontal and one
    // vertical. They run 2 px in from the edges, and their thickness comes from lineWidth. Every
    // stroke reads size at draw time, so the brackets follow the padded area they are applied to.
    val drawModifierAction = remember(color, lineWidth) {
        val action: DrawScope.() -> Unit = {
            val width = size.width
            val height = size.height
            val cornerLength = 35.dp.toPx()

            // Top-left corner
            drawLine(
                color = color,
                start = Offset(0f, 2f),
                end = Offset(cornerLength, 2f),
                strokeWidth = lineWidth.toPx()
            )

            drawLine(
                color = color,
                start = Offset(2f, 0f),
                end = Offset(2f, cornerLength),
                strokeWidth = lineWidth.toPx()
            )

            // Top-right corner
            drawLine(
                color = color,
                start = Offset(x = width, y = 2f),
                end = Offset(x = width - cornerLength, y = 2f),
                strokeWidth = lineWidth.toPx()
            )

            drawLine(
                color = color,
                start = Offset(x = width - 2f, y = 0f),
                end = Offset(x = width - 2f, y = cornerLength),
                strokeWidth = lineWidth.toPx()
            )

            // Bottom-left corner
            drawLine(
                color = color,
                start = Offset(x = 0f, y = height - 2f),
                end = Offset(x = cornerLength, y = height - 2f),
                strokeWidth = lineWidth.toPx()
            )

            drawLine(
                color = color,
                start = Offset(x = 2f, y = height),
                end = Offset(x = 2f, y = height - cornerLength),
                strokeWidth = lineWidth.toPx()
            )

            // Bottom-right corner
            drawLine(
                color = color,
                start = Offset(x = width, y = height - 2f),
                end = Offset(x = width - cornerLength, y = height - 2f),
                strokeWidth = lineWidth.toPx()
            )

            drawLine(
                color = color,
                start = Offset(x = width - 2f, y = height),
                end = Offset(x = width - 2f, y = height - cornerLength),
                strokeWidth = lineWidth.toPx()
            )
        }

        action
    }

    return drawBehind(drawModifierAction)
}
