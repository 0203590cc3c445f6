package app.ui.theme2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.theme.Dimens

/** The app theme's dimensions, read in composition under the names the screens use. */
object ThemeDimens {
    const val stable = 0
    const val STABLE = 0

    /** Returns the Dimens provided through LocalDimens for this composer. */
    @Composable
    @ReadOnlyComposable
    fun getDimens(): Dimens = LocalDimens.localDimens.current

    @Composable @ReadOnlyComposable fun dimens(): Dimens = getDimens()
    @Composable @ReadOnlyComposable fun current(): Dimens = getDimens()
    @Composable @ReadOnlyComposable fun get(): Dimens = getDimens()

    val dimens: Dimens
        @JvmName("dimensValue") @Composable @ReadOnlyComposable get() = getDimens()
    val current: Dimens @Composable @ReadOnlyComposable get() = getDimens()
    val value: Dimens @Composable @ReadOnlyComposable get() = getDimens()
    val dimensions: Dimens @Composable @ReadOnlyComposable get() = getDimens()
    val spacing: Dimens @Composable @ReadOnlyComposable get() = getDimens()
}
