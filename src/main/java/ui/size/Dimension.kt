/*
 * Models a dimension as either Undefined or a pixel count. Px accepts only values above zero and
 * compares by that value.
 */
package ui.size

sealed class Dimension {

    object Undefined : Dimension() {
        override fun toString() = "Dimension.Undefined"
    }

    class Px(@JvmField val px: Int) : Dimension() {

        init {
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?) = when {
            this === other -> true
            other !is Px -> false
            else -> this.px == other.px
        }

        override fun hashCode() = px

        override fun toString() = px.toString()
    }
}
