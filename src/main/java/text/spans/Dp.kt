package text.spans

import android.content.res.Resources
import kotlin.math.roundToInt

/** This many density-independent pixels in screen pixels, rounded; 8.dp is 16 on a 2x screen. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()
