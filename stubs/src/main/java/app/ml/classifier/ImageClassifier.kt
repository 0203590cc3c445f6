// Stand-in for the storage's TensorFlow Lite image classifier (the model binding the media scanner calls; TensorFlow
// Lite's interpreter is a native library that doesn't load here, and the app carries no model file): it runs no
// model but scores the picture it is given from its grey levels. Blurry: how soft its edges are, 50 / (50 + V) for
// V the variance of its 4-neighbour Laplacian. Note: light, even paper (the median grey, above 150, with from 60% to
// 90% of the pixels within 24 of it) bearing thin dark strokes (0.5% to 25% of the pixels, 80 or more darker), as a
// share of what isn't blurry. Clear: the rest. The three (blurry, note, clear) sum to 1.
package app.ml.classifier

import android.content.Context
import android.graphics.Color
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.label.Category

class ImageClassifier private constructor() {

    /** The classes' probabilities for one picture, in the order the scanner stores them. */
    class Outputs internal constructor(scores: List<Float>) {
        val probabilityAsCategoryList: List<Category> = LABELS.zip(scores) { label, score -> Category(label, score) }
    }

    fun process(image: TensorImage): Outputs {
        val b = image.bitmap
        val w = b.width
        val h = b.height
        val grey = IntArray(w * h).also { b.getPixels(it, 0, w, 0, 0, w, h) }
            .map { (299 * Color.red(it) + 587 * Color.green(it) + 114 * Color.blue(it)) / 1000.0 }
        val laplacian = (1 until h - 1).flatMap { y -> (1 until w - 1).map { x -> y * w + x } }
            .map { grey[it - 1] + grey[it + 1] + grey[it - w] + grey[it + w] - 4 * grey[it] }
        val blur = 50 / (50 + laplacian.variance())
        val paper = grey.sorted()[grey.size / 2]
        val ink = grey.count { it < paper - 80 }.toDouble() / grey.size
        val even = grey.count { Math.abs(it - paper) < 24 }.toDouble() / grey.size
        val note = if (paper > 150 && ink in 0.005..0.25) ((even - 0.6) / 0.3).coerceIn(0.0, 1.0) else 0.0
        return Outputs(listOf(blur, (1 - blur) * note, (1 - blur) * (1 - note)).map { it.toFloat() })
    }

    fun close() = Unit

    companion object {
        private val LABELS = listOf("blur", "note", "clear")

        private fun List<Double>.variance(): Double = average().let { mean -> sumOf { (it - mean) * (it - mean) } / size }

        @JvmStatic
        fun newInstance(context: Context): ImageClassifier = ImageClassifier()
    }
}
