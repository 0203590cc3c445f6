package app.font

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.core.content.res.ResourcesCompat
import app.resources3.FontIds

val interRegular = FontFamily(
    Font(
        FontIds.inter_regular
    )
)

val interBold = FontFamily(
    Font(
        FontIds.inter_bold
    )
)

val interMedium = FontFamily(
    Font(
        FontIds.inter_medium
    )
)

val interSemiBold = FontFamily(
    Font(
        FontIds.inter_semi_bold
    )
)

/**
 * Returns null when the font cannot be loaded, so callers need a fallback Typeface.
 */
fun Context.loadInterRegular(): Typeface? = ResourcesCompat.getFont(this, FontIds.inter_regular)
