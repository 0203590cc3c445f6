package app.text.spans

import android.graphics.Typeface
import android.os.Build
import android.text.style.TypefaceSpan
import androidx.annotation.RequiresApi

/** The platform's own typeface span, which takes a Typeface from API 28 on. */
object PlatformTypefaceSpans {
    @RequiresApi(Build.VERSION_CODES.P)
    fun createSpan(typeface: Typeface): TypefaceSpan = TypefaceSpan(typeface)
}
