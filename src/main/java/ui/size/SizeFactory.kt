package ui.size

/**
 * Turns integer sides into Dimensions through dimensionOf.
 */
fun createSize(width: Int, height: Int): Size2 =
    Size2(dimensionOf(width), dimensionOf(height))

fun isUndefined(size: Size2): Boolean =
    size == Size2.undefined
