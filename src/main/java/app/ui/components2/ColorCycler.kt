/*
 * Hands out colors round-robin from the list, caching each key's color so repeat lookups return
 * the same value.
 */
package app.ui.components2

class ColorCycler(private val colors: List<Int>) {

    private val colorMap = mutableMapOf<Any?, Int>()
    private var lastIndex = -1

    fun colorFor(key: Any?): Int {

        colorMap[key]?.let { return it }

        // Wraps to index 0 after the last color; an empty list throws ArithmeticException here.
        lastIndex = (lastIndex + 1) % colors.size

        val color = colors[lastIndex]
        colorMap[key] = color

        return color
    }
}
