/*
 * Gives each new key the next color in the list, wrapping around, and returns the same color for
 * repeated keys.
 */
package app.components.share

class ColorAssigner(
    private val colors: List<Int>
) {
    private val colorByKey = mutableMapOf<Any, Int>()
    private var lastIndex = -1

    fun colorFor(key: Any): Int {
        return colorByKey.getOrPut(key) {
            lastIndex = (lastIndex + 1) % colors.size
            colors[lastIndex]
        }
    }
}
