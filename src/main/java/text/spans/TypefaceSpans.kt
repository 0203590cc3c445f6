/*
 * Builds a typeface span that works on every API level.
 */
package text.spans

import android.graphics.Typeface
import android.os.Build
import android.text.style.MetricAffectingSpan
import android.text.style.TypefaceSpan
import androidx.annotation.RequiresApi
import app.text.spans.PlatformTypefaceSpans

/**
 * On API 28 (P) and above this uses the platform span. Below that it uses TypefaceMetricSpan.
 * Either way callers get a MetricAffectingSpan.
 */
fun Typeface.createTypefaceSpan(): MetricAffectingSpan {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        createPlatformTypefaceSpan()
    } else {
        TypefaceMetricSpan(this)
    }
}

/**
 * Callers must check for API 28 themselves before calling this directly.
 */
@RequiresApi(Build.VERSION_CODES.P)
fun Typeface.createPlatformTypefaceSpan(): TypefaceSpan {
    return PlatformTypefaceSpans.createSpan(this)
}
