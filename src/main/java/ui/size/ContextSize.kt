/*
 * Reports a square size from the display, using the larger of the width and height in pixels for
 * both sides.
 */
package ui.size

import android.content.Context
import kotlin.math.max

class ContextSize(
    val context: Context
) : SizeSource {

    override suspend fun getSize() = run {
        val displayMetrics = context.resources.displayMetrics
        // For example, a 1080x2400 display gives dimensionOf(2400) for both width and height.
        val dimension = dimensionOf(max(displayMetrics.widthPixels, displayMetrics.heightPixels))
        Size2(dimension, dimension)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is ContextSize && context == other.context
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
