/*
 * Looks up the item at index and returns the Long value of the color that colorFor gives it.
 */
package app.media.grid

import lazy.ColorValue
import lazy.GridItemSpanScope

class ColorIndexLambda(
    private val colorFor: (GridItemSpanScope, Any?) -> ColorValue,
    private val items: List<Any?>) {
    fun colorAt(scope: GridItemSpanScope, index: Int): Long =
        colorFor(scope, items[index]).value()
}
