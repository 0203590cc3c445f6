/*
 * Pairs a width and a height Dimension, with equality by value and destructuring in width, height
 * order.
 */
package ui.size

class Size2 constructor(
    val width: Dimension,
    val height: Dimension
) {

    companion object {
        /**
         * A single shared instance where both sides are Undefined. isUndefined compares sizes
         * against it.
         */
        @JvmField
        val undefined = Size2(Dimension.Undefined, Dimension.Undefined)
    }

    operator fun component1() = width

    operator fun component2() = height

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size2) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * Combines the hashes as 31 * widthHash + heightHash.
     */
    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }
}
