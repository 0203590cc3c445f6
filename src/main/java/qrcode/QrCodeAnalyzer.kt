package qrcode

import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageAnalysis as k0_2
import java.nio.ByteBuffer
import q90.c_2
import q90.e_2
import q90.i_2
import q90.k_2
import u90.l_2

internal class QrCodeAnalyzer(private val onQrCodeScanned: (String) -> Unit) : k0_2.a_2 {

    override fun b(image: ImageProxy) {
        val planeProxy = image.planes.first()
        val buffer = planeProxy.buffer
        val data = buffer.toByteArray()
        val source = k_2(
            data,
            image.width,
            image.height,
            0, 0,
            image.width,
            image.height,
            false
        )
        val binaryBitmap = c_2(l_2(source))
        // Failures are printed and swallowed, and no callback runs then.
        try {
            i_2().apply {
                d(mapOf(e_2.POSSIBLE_FORMATS to listOf(q90.a_2.QR_CODE)))
            }.b(binaryBitmap).apply {
                onQrCodeScanned(f())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }finally {
            // Closed on every path so the camera can deliver further frames.
            image.close()
        }
    }


    fun ByteBuffer.toByteArray(): ByteArray {
        // Rewinding copies the whole plane even after earlier reads moved the position.
        rewind()
        return ByteArray(remaining()).also {
            get(it)
        }
    }
}
