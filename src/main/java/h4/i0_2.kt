package h4

import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase

/** Compose's text helpers under the minified name the dashboard calls (androidx.compose.ui.text.StringKt). */
@Suppress("ClassName")
object i0_2 {
    /** The text in lower case for [locale]. */
    fun a(text: String, locale: Locale): String = text.toLowerCase(locale)
}
