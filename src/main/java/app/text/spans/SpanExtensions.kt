/*
 * Extension helpers that build text spans from resources and typefaces. createTypefaceSpan returns
 * the platform TypefaceSpan on API 28 and later and TypefaceMetricSpan below, both typed as
 * MetricAffectingSpan so callers need no version check.
 */
package app.text.spans

import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.style.TypefaceSpan
import androidx.annotation.ColorRes
import androidx.annotation.RequiresApi

/**
 * A null theme resolves the color without theme attributes. This getColor overload needs API 23.
 */
fun Resources.createColorSpan(
    @ColorRes res: Int
): ForegroundColorSpan = ForegroundColorSpan(getColor(res, null))

fun Typeface.createTypefaceSpan(): MetricAffectingSpan {
    // TypefaceSpan accepts a Typeface only from API 28 on; older versions use a custom span.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        createPlatformTypefaceSpan()
    } else {
        TypefaceMetricSpan(this)
    }
}

/**
 * Callers other than createTypefaceSpan must check for API 28 themselves.
 */
@RequiresApi(Build.VERSION_CODES.P)
fun Typeface.createPlatformTypefaceSpan(): TypefaceSpan = PlatformTypefaceSpans.createSpan(this)
