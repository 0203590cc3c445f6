/*
 * Decodes QR codes from CameraX analysis frames. The first image plane is copied into a byte array
 * and read as luminance covering the whole frame. It is then binarized and passed to a ZXing
 * reader limited to the QR format. Decoded text goes to the callback.
 */
package qrcode

import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageAnalysis
import java.nio.ByteBuffer
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

internal class QrCodeAnalyzer(private val onQrCodeScanned: (String) -> Unit) : ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        val planeProxy = image.planes.first()
        val buffer = planeProxy.buffer
        val data = buffer.toByteArray()
        val source = PlanarYUVLuminanceSource(
            data,
            image.width,
            image.height,
            0, 0,
            image.width,
            image.height,
            false
        )
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
        // A frame with no readable code makes ZXing throw. The exception is printed and the frame
        // is skipped.
        try {
            MultiFormatReader().apply {
                setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE)))
            }.decodeWithState(binaryBitmap).apply {
                onQrCodeScanned(text)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }finally {
            // Closing every frame, on success or failure, lets CameraX deliver the next one.
            image.close()
        }
    }


    fun ByteBuffer.toByteArray(): ByteArray {
        // Rewinding sets the position to zero, so the whole buffer is copied even if it was read
        // before.
        rewind()
        return ByteArray(remaining()).also {
            get(it)
        }
    }
}
