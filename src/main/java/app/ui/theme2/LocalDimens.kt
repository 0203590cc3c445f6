package app.ui.theme2

import androidx.compose.runtime.staticCompositionLocalOf
import app.theme.Dimens
import app.theme.StandardDimensions

/** The Dimens table of the current window size, provided by the app's theme; the standard table until then. */
object LocalDimens {
    @JvmStatic
    val localDimens = staticCompositionLocalOf<Dimens> { StandardDimensions.standardDimens }
}
