/*
 * Always returns the size given at construction, and two instances are equal when their sizes are
 * equal.
 */
package ui.size

class FixedSize(
    val size: Size2
) : SizeSource {

    override suspend fun getSize() = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is FixedSize && size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}
