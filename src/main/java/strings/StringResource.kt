package strings

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads the app's string resources outside of composition (view models, mappers, dialog
 * factories), in the current configuration's language.
 */
@Singleton
class StringResource @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * The string with this id, with formatArgs put in its placeholders when given.
     */
    fun getString(@StringRes id: Int, vararg formatArgs: Any): String =
        if (formatArgs.isEmpty()) context.getString(id) else context.getString(id, *formatArgs)

    /**
     * Same as getString.
     */
    operator fun get(@StringRes label: Int, vararg formatArgs: Any): String = getString(label, *formatArgs)

    /**
     * Same as getString.
     */
    fun getResource(@StringRes id: Int, vararg formatArgs: Any): String = getString(id, *formatArgs)

    /**
     * The string with this id, formatted with formatArgs.
     */
    fun getFormattedString(@StringRes id: Int, vararg formatArgs: Any): String =
        context.getString(id, *formatArgs)

    /**
     * The string with this id, formatted with formatArgs.
     */
    fun format(@StringRes string: Int, vararg formatArgs: Any): String =
        context.getString(string, *formatArgs)

    /**
     * The plural form for quantity. Without formatArgs the quantity itself fills the placeholder.
     */
    fun getQuantityString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any): String =
        if (formatArgs.isEmpty()) context.resources.getQuantityString(id, quantity, quantity)
        else context.resources.getQuantityString(id, quantity, *formatArgs)
}
