/*
 * Read-only list interface whose default subList returns a PersistentSubList view that reads
 * through to the same list. Nested subLists re-base onto the original source, so views never stack
 * on one another.
 */
package persistent

import kotlin.collections.AbstractList
import collections.checkElementIndex
import collections.checkRangeIndexes

/**
 * A generic immutable list that implements [List].
 * This interface provides read-only access to an immutable arrangement of elements of type [E].
 */
interface PersistentList<out E> : List<E>, ImmutableCollection<E> {
    override fun subList(fromIndex: Int, toIndex: Int): PersistentList<E> {
        return PersistentSubList(this, fromIndex, toIndex)
    }

    class PersistentSubList<E>(
        private val source: PersistentList<E>, private val offset: Int, private val end: Int,
    ) : AbstractList<E>(), PersistentList<E> {

        init {
            checkRangeIndexes(offset, end, source.size)
        }

        /**
         * Fixed view length: offset 2 and end 5 give size 3, covering source indexes 2 to 4.
         */
        override var size: Int = end - offset
            private set

        override fun get(index: Int): E {
            checkElementIndex(index, size)
            return source[offset + index]
        }

        override fun subList(fromIndex: Int, toIndex: Int): PersistentList<E> {
            checkRangeIndexes(fromIndex, toIndex, size)
            // Re-bases on the original source: a view at offset 2 taking subList(1, 3) becomes
            // offset 3, end 5.
            return PersistentSubList(source, offset + fromIndex, offset + toIndex)
        }
    }
}
