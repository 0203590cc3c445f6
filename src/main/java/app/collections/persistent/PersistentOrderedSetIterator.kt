/*
 * Walks the set in insertion order by following each node's next link from the starting key,
 * stopping after as many steps as the map has entries.
 */
package app.collections.persistent

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

open class PersistentOrderedSetIterator(
    internal var nextKey: Any?,
    internal val map: Map<Any?, PersistentOrderedSetNode>
) : Iterator<Any?> {
    internal var index = 0

    private fun ensureHasNext() {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
    }

    /**
     * The end is found by counting steps, not by following links, so the last node's next value is
     * stored but never looked up.
     */
    override fun hasNext(): Boolean {
        return index < map.size
    }

    override fun next(): Any? {
        ensureHasNext()

        val value = this.nextKey
        this.index++
        val node = map[value]
            ?: throw ConcurrentModificationException("Hash code of an element ($value) has changed after it was added to the persistent set.")
        this.nextKey = node.next()
        return value
    }
}
