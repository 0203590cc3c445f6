package o4

import androidx.compose.ui.text.intl.Locale

/** Compose's Locale companion under the minified name the dashboard calls (androidx.compose.ui.text.intl.Locale.Companion). */
@Suppress("ClassName")
object d_2 {
    val b = Current

    object Current {
        /** The locale the app shows text in. */
        fun a(): Locale = Locale.current
    }
}
