package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** Loads the app's bundled fonts by resource id. */
object FontLoader {
    fun load(context: Context, fontId: Int): Typeface? = ResourcesCompat.getFont(context, fontId)
}
