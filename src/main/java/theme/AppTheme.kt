package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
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
 * Wraps [content] in the app's Material theme.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
