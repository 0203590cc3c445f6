/*
 * Helpers that load an image with Coil as a software bitmap, shrink it to a square, wrap it as a
 * TensorImage, and read the first three scores of an ImageClassifier result after passing each
 * through roundDownToTwoDecimals.
 */
package app.imageutil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.ml.classifier.ImageClassifier
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale
import org.tensorflow.lite.support.image.TensorImage

object BitmapUtils {

    fun Bitmap.resizeSquare(size: Int = 170): Bitmap = Bitmap.createScaledBitmap(this, size, size, false)

    fun Bitmap.toTensorImage(
        config: Bitmap.Config = Bitmap.Config.ARGB_8888,
        isMutable: Boolean = true,
    ): TensorImage = TensorImage.fromBitmap(resizeSquare().copy(config, isMutable))

    fun ImageClassifier.classifyTopThree(image: TensorImage): Triple<Float, Float, Float> {
        // Needs at least three categories in the result, or indexing throws.
        val result = process(image).probabilityAsCategoryList
        return Triple(
            roundDownToTwoDecimals(result[0].score),
            roundDownToTwoDecimals(result[1].score),
            roundDownToTwoDecimals(result[2].score),
        )
    }

    suspend fun loadBitmap(context: Context, model: String, size: Int = 300): Bitmap? {
        // A failed request or a drawable that is not a BitmapDrawable fails one of the casts, so
        // the catch returns null.
        return try {
            val loader = context.imageLoader
            // Hardware bitmaps are turned off so the returned bitmap can be copied and read in
            // software.
            val request = ImageRequest.Builder(context)
                .data(model)
                .allowHardware(false)
                .size(size, size)
                .scale(Scale.FILL)
                .build()
            ((loader.execute(request) as SuccessResult).drawable as BitmapDrawable).bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
