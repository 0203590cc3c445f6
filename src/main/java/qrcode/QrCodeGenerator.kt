/*
 * Renders text as a 512×512 QR bitmap with the content encoded as UTF-8. Pixels set in the bit
 * matrix get the black color resource and all other pixels get the background color.
 */
package qrcode

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import resources.ColorResource
import app.resources3.ColorValueResources

internal abstract class QrCodeGenerator {
    companion object {
        fun createQrBitmap(qrCodeContent: String,colorResource: ColorResource): Bitmap {
            val size = 512 // pixels
            val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")
            // The writer scales the matrix to the requested 512×512 size, so it is indexed
            // directly by pixel coordinates.
            val bits = QRCodeWriter().encode(qrCodeContent, BarcodeFormat.QR_CODE, size, size, hints)
            return Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565).also {
                for (x in 0 until size) {
                    for (y in 0 until size) {
                        it.setPixel(x, y, if (bits.get(x, y))  colorResource.getColor(ColorValueResources.black_color) else colorResource.getColor(ColorValueResources.background))
                    }
                }
            }
        }
    }
}
