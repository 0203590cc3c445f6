package theme.color

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Looks up color resources outside composition.
 */
interface ColorResource {
    /** The packed value of the Compose Color for the color resource. */
    fun resolveColor(resourceId: Int): Long

    /** The color as an ARGB int, as android.graphics.Color uses. */
    fun getColor(resourceId: Int): Int = invoke(resourceId).toArgb()

    operator fun invoke(resourceId: Int): Color = Color(resolveColor(resourceId).toULong())
}
