package strings

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * String lookups inside composition, for composables that read a string by its id.
 */
object StringResources {
    /**
     * The string with this id in the current configuration's language.
     */
    @Composable
    fun getString(@StringRes id: Int): String = stringResource(id)
}
