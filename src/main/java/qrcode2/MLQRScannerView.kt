/*
 * Shows a full-size CameraX preview whose frames are fed to BarcodeAnalyzer, with an optional
 * animated scan overlay. QRScannerWithMLKit obtains the camera provider future once and creates
 * the PreviewView through AndroidView. It binds the preview and analysis use cases on the main
 * thread when the future completes. bindCamera stores the bound Camera in shared state so the
 * torch effect can act on it, and it throttles QR callbacks to one per 2000 ms through a shared
 * timestamp. All use cases are unbound when the view leaves composition.
 */
package qrcode2

import android.content.Context
import android.util.Log
import android.util.Size
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.util.concurrent.TimeUnit
import qrcode.drawCenterLine
import qrcode.drawOverlayBackground
import qrcode.drawQRLines
import app.resources3.DimenIds

@Composable
fun MLQRScannerView(
    torch : Boolean = false,
    showScanLine : Boolean = true,
    frameSize : Dp = 32.dp,
    onQRCodeResponse: (qr : String) -> Unit
) {
    QRScannerWithMLKit(torch,onQRCodeResponse)
    /**
     * Scan margin added for UI
     */
    if (showScanLine) {

        val infiniteTransition = rememberInfiniteTransition(label = "infiniteTransition")
        // The value runs from 0 to 1 over 2000 ms and then back, repeating forever, and is passed
        // to drawCenterLine as heightFraction.
        val animatedProgressState = infiniteTransition.animateFloat(
            initialValue = 0f, targetValue = 1f, animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 2000), repeatMode = RepeatMode.Reverse
            ), label = "infinitelyAnimatedFloat"
        )

        // Modifier order matters: the overlay background covers the full area, drawQRLines draws
        // inside a frameSize inset, and drawCenterLine draws inside a further dp_16 inset.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawOverlayBackground()
                .padding(frameSize)
                .drawQRLines()
                .padding(dimensionResource(DimenIds.dp_16))
                .drawCenterLine(heightFraction = animatedProgressState.value)
        )
    }
}

@Composable
fun QRScannerWithMLKit(
    torch : Boolean,
    onQRCodeResponse: (qr : String) -> Unit
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so that the view factory and the dispose cleanup use the same future across
    // recompositions.
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }

    // Stays null until bindCamera succeeds; using it as an effect key makes the torch effect rerun
    // once a camera exists.
    val cameraState = remember { mutableStateOf<Camera?>(null) }


    // Starts at 0, so the first decoded QR always passes the 2000 ms check.
    val lastScanTime = remember { mutableLongStateOf(0L) } // stores last scan timestamp

    // A change to either key restarts this effect. While no camera is bound, the safe calls do
    // nothing, and the current torch value is applied as soon as binding sets the camera.
    LaunchedEffect(torch,cameraState.value) {
        cameraState.value?.cameraControl?.enableTorch(torch)
    }
    // Releases the camera when this view leaves composition, after any pending bind has run.
    DisposableEffect(cameraProviderFuture) {
        onDispose {
            cameraProviderFuture.addListener({
                // runCatching stops a failed provider future or a failed unbind from throwing
                // during disposal.
                runCatching { cameraProviderFuture.get().unbindAll() }
            }, ContextCompat.getMainExecutor(context))
        }
    }
    // The factory runs when the view is first created, so binding happens then rather than on
    // every recomposition.
    AndroidView(
        factory = { ctx ->
            createPreviewView(
                cameraProviderFuture = cameraProviderFuture,
                lifecycleOwner = lifecycleOwner,
                onQRCodeResponse = onQRCodeResponse,
                lastScanTime = lastScanTime,
                cameraState = cameraState,
                ctx = ctx
            )
        },
        modifier = Modifier.fillMaxSize()
    )
}

private fun createPreviewView(
    cameraProviderFuture: com.google.common.util.concurrent.ListenableFuture<ProcessCameraProvider>,
    lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    onQRCodeResponse: (qr : String) -> Unit,
    lastScanTime: MutableLongState,
    cameraState: MutableState<Camera?>,
    ctx: Context
) = PreviewView(ctx).apply {
    scaleType = PreviewView.ScaleType.FIT_CENTER
    val executor = ContextCompat.getMainExecutor(ctx)

    // Binding waits for the provider future and then runs on the main executor, with this
    // PreviewView as the surface target.
    cameraProviderFuture.addListener({
        bindCamera(
            cameraProviderFuture = cameraProviderFuture,
            executor = executor,
            lifecycleOwner = lifecycleOwner,
            previewView = this,
            onQRCodeResponse = onQRCodeResponse,
            lastScanTime = lastScanTime,
            cameraState = cameraState
        )
    }, ContextCompat.getMainExecutor(ctx))
}

private fun bindCamera(
    cameraProviderFuture: com.google.common.util.concurrent.ListenableFuture<ProcessCameraProvider>,
    executor: java.util.concurrent.Executor,
    lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    previewView: PreviewView,
    onQRCodeResponse: (qr : String) -> Unit,
    lastScanTime: MutableLongState,
    cameraState: MutableState<Camera?>
) {
    try {
        val cameraProvider = cameraProviderFuture.get()
        val preview = Preview.Builder().build().also { it.surfaceProvider = previewView.surfaceProvider }
        // STRATEGY_KEEP_ONLY_LATEST drops frames that arrive while the analyzer still holds one
        // and keeps only the newest; the analyzer runs on the main executor.
        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(Size(1920, 1080)) // Higher resolution
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build().apply {
                setAnalyzer(executor, BarcodeAnalyzer { qr ->
                    val now = System.currentTimeMillis()
                    // With a hit accepted at 10000 ms, a hit at 11500 ms (difference 1500) is
                    // dropped and one at 12001 ms is delivered; dropped hits do not move the
                    // timestamp.
                    if (now - lastScanTime.longValue > 2000) {
                        lastScanTime.longValue = now
                        onQRCodeResponse(qr)
                    }
                })
            }

        // Clears any use cases already bound on this provider before binding the new pair.
        cameraProvider.unbindAll()
        val camera = cameraProvider.bindToLifecycle(
            lifecycleOwner,
            CameraSelector.DEFAULT_BACK_CAMERA,
            preview,
            imageAnalysis
        )

        cameraState.value = camera
        camera.cameraControl.also {
            it.setZoomRatio(1.5f) // Zoom in to 1.5x
            // The index is counted in the camera's exposure compensation steps, not in EV units.
            it.setExposureCompensationIndex(-2) // Reduce exposure
            val factory = previewView.meteringPointFactory
            val point = factory.createPoint(0.5f, 0.5f)

            // Autofocuses on the center point (0.5, 0.5 in normalized view coordinates), and the
            // request is cancelled after 2 seconds.
            val action = FocusMeteringAction.Builder(
                point,
                FocusMeteringAction.FLAG_AF
            )
                .setAutoCancelDuration(2, TimeUnit.SECONDS)
                .build()

            it.startFocusAndMetering(action)
        }
    } catch (e: Exception) {
        // Any failure in getting the provider or binding is only logged, which leaves cameraState
        // null so the torch is never applied.
        Log.e("Scanner", "Binding failed", e)
    }
}
