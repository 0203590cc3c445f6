package imaging

import android.content.Context
import android.graphics.Bitmap
import app.imageutil.BitmapUtils
import app.ml.classifier.ImageClassifier
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import org.tensorflow.lite.support.image.TensorImage

/** The media scanner's imaging steps, by the names it calls them; decoding, resizing and classifying are BitmapUtils'. */
suspend fun loadBitmap(context: Context, model: String): Bitmap? = BitmapUtils.loadBitmap(context, model)

fun Bitmap.toTensorImage(): TensorImage = with(BitmapUtils) { this@toTensorImage.toTensorImage() }

fun classifyTopThree(classifier: ImageClassifier, image: TensorImage): Triple<Float, Float, Float> =
    with(BitmapUtils) { classifier.classifyTopThree(image) }

/** The picture's pixels as a lossless PNG. */
fun Bitmap.toPngBytes(): ByteArray = ByteArrayOutputStream().also { compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

/** The MD5 digest of [bytes] in lower-case hex, e.g. "d41d8cd98f00b204e9800998ecf8427e" for none. */
fun toHexDigest(bytes: ByteArray): String =
    MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
