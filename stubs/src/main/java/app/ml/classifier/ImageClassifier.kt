// Stand-in for the storage's TensorFlow Lite image classifier (the model binding the media scanner calls; TensorFlow
// Lite's interpreter is a native library that doesn't load here, and the app carries no model file): it runs no
// model, so it classifies nothing: each class the media table keeps (blurry, note, clear) scores 0, and no picture
// is ever taken for blurry or for a note.
package app.ml.classifier

import android.content.Context
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.label.Category

class ImageClassifier private constructor() {

    /** The classes' probabilities for one picture, in the order the scanner stores them. */
    class Outputs internal constructor() {
        val probabilityAsCategoryList: List<Category> = LABELS.map { Category(it, 0f) }
    }

    fun process(image: TensorImage): Outputs = Outputs()

    fun close() = Unit

    companion object {
        private val LABELS = listOf("blur", "note", "clear")

        @JvmStatic
        fun newInstance(context: Context): ImageClassifier = ImageClassifier()
    }
}
