package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalConfiguration
import app.theme.CustomDimensionProvider
import androidx.compose.runtime.ReadOnlyComposable
import app.theme.Dimens
import app.ui.theme2.LocalDimens

/**
 * The app's theme values read inside composition: the dimension table provided for the current
 * window size through [LocalDimens.localDimens].
 */
object AppTheme {
    val dimens: Dimens
        @Composable
        @ReadOnlyComposable
        get() = LocalDimens.localDimens.current

    val dimensions: Dimens
        @Composable
        @ReadOnlyComposable
        get() = LocalDimens.localDimens.current

    val spacing: Dimens
        @Composable
        @ReadOnlyComposable
        get() = LocalDimens.localDimens.current
}

/**
 * Wraps [content] in the app's Material theme, with the dimension table of the window's size (height first, as
 * rememberWindowSize measures it).
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val configuration = LocalConfiguration.current
    val dimens = CustomDimensionProvider().provide(
        configuration.screenHeightDp, configuration.screenWidthDp, configuration.orientation, currentComposer, 0
    )
    MaterialTheme {
        CompositionLocalProvider(LocalDimens.localDimens provides dimens, content = content)
    }
}
