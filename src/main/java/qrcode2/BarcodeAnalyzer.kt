/*
 * Scans camera frames for QR codes with ML Kit and reports the first non-empty raw value through
 * onQrCodeScanned. analyze wraps each frame for the scanner. processBarcodes either reports a hit
 * or hands the frame to scanInverted, which retries on a color-inverted copy with a white border.
 * Each branch ends by closing the ImageProxy once its scanning is done, since CameraX sends no
 * further frames to the analyzer until the current one is closed.
 */
package qrcode2

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.graphics.createBitmap
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class BarcodeAnalyzer(
    private val onQrCodeScanned: (String) -> Unit
) : ImageAnalysis.Analyzer {

    /**
     * Limited to the QR format, so other barcode types in the frame are not returned.
     */
    private val scanner: BarcodeScanner
    init {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
        scanner = BarcodeScanning.getClient(options)
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        // A frame without an underlying media image is closed and skipped at once.
        if (mediaImage == null) {
            imageProxy.close()
            return
        }
        val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

        scanner.process(image)
            .addOnSuccessListener { barcodes ->
                processBarcodes(this, imageProxy, barcodes)
            }
            .addOnFailureListener { imageProxy.close() }
    }

    private fun processBarcodes(
        analyzer: BarcodeAnalyzer,
        imageProxy: ImageProxy,
        barcodes: List<Barcode>
    ) {
        // Only the first detected barcode is checked; a null or empty raw value counts as a miss
        // and triggers the inverted retry.
        val qr = barcodes.firstOrNull()?.rawValue
        if (!qr.isNullOrEmpty()) {
            analyzer.onQrCodeScanned(qr)
            imageProxy.close()
        } else {
            // No QR found with normal scan, try inverted
            analyzer.scanInverted(imageProxy)
        }
    }

    @OptIn(ExperimentalGetImage::class)
    private fun scanInverted(imageProxy: ImageProxy) {
        val bitmap = imageProxy.toBitmap()
        if (bitmap != null) {
            // Maps each color channel c to 255 - c and keeps alpha, so red 30 becomes 225 and
            // light-on-dark codes turn dark-on-light.
            val matrix = ColorMatrix(
                floatArrayOf(
                    -1f, 0f, 0f, 0f, 255f,
                    0f, -1f, 0f, 0f, 255f,
                    0f, 0f, -1f, 0f, 255f,
                    0f, 0f, 0f, 1f, 0f
                )
            )

            // new canvas with white background + padding
            val padding = 50
            // The new bitmap is padding larger on every side: a 640x480 frame yields a 740x580
            // bitmap, with the inverted image drawn inside a 50 px white border.
            val newBitmap = bitmap.config?.let {
                createBitmap(width = bitmap.width + ( 2 * padding) , height = bitmap.height + ( 2 * padding), config = it)
            }
            val canvas = Canvas(newBitmap!!)
            canvas.drawColor(Color.WHITE) // white background

            val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) }
            canvas.drawBitmap(bitmap, padding.toFloat(), padding.toFloat(), paint)

            // The frame's rotation is carried over so the scanner sees the same orientation as in
            // the first pass.
            val image = InputImage.fromBitmap(newBitmap, imageProxy.imageInfo.rotationDegrees)

            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    val qr = barcodes.firstOrNull()?.rawValue
                    // A miss on the inverted pass is silent, and the frame is simply released.
                    if (!qr.isNullOrEmpty()) {
                        onQrCodeScanned(qr)
                    }
                }
                .addOnCompleteListener { imageProxy.close() }
        } else {
            imageProxy.close()
        }
    }
}
