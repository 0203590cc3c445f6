package units

import android.content.res.Resources
import kotlin.math.roundToInt

/** Converts density-independent pixels to pixels at the screen's density. */
object DpConverter {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
