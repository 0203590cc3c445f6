package app.imaging

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/** Resizes a photo and turns it into the bytes a contact's photo row holds. */
class BitmapScaler {
    fun scale(bitmap: Bitmap, width: Int, height: Int, filter: Boolean): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, filter)

    fun toBytes(bitmap: Bitmap): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
}
