package app.collections.persistent

import hashmap.PersistentHashMap
import markers.Sentinel
import persistent.PersistentSet

/**
 * A persistent set that keeps the insertion order of its elements.
 *
 * Each element is mapped in a [PersistentHashMap] to a [PersistentOrderedSetNode] that holds
 * the links to its previous and next element.
 */
class PersistentOrderedSet(
    val first: Any?,
    val last: Any?,
    val map: PersistentHashMap<Any?, PersistentOrderedSetNode>
) : PersistentSet, AbstractSet<Any?>() {

    companion object {
        /**
         * Sentinel for first and last marks the empty set. All empty sets share this one instance.
         */
        private val EMPTY = PersistentOrderedSet(
            Sentinel,
            Sentinel,
            PersistentHashMap.empty<Any?, PersistentOrderedSetNode>()
        )
        fun empty(): PersistentSet {
            return EMPTY
        }
    }

    override val size: Int
        get() = map.size

    override fun contains(element: Any?): Boolean =
        map.containsKey(element)

    /**
     * Walks from first along the next links, giving insertion order.
     */
    override fun iterator(): Iterator<Any?> =
        PersistentOrderedSetIterator(first, map)

    override fun add(element: Any?): PersistentSet {
        when {
            // Entry exists, skip.
            map.containsKey(element) -> {
                // Re-adding an element keeps its original position in the order.
                return this
            }
            // Set is empty, first-and-last are the new element (no next/previous reference needed).
            isEmpty() -> {
                val newMap = map.put(element, PersistentOrderedSetNode())
                return PersistentOrderedSet(element, element, newMap)
            }
            // Set is not empty. First stays, the new element becomes last and is linked to the previous last.
            else -> {
                val last2 = this.last
                // A non-empty set always maps its last element. The lookup fails only if that
                // element's hash changed after insertion.
                val currentLast = map.get(last2)!!
                // The old last gains a forward link to the new element, and the new node points
                // back to the old last.
                val newMap = map.put(last2, currentLast.withNext(element))
                    .put(element, PersistentOrderedSetNode(last2))
                return PersistentOrderedSet(first, element, newMap)
            }
        }
    }

    override fun remove(element: Any?): PersistentSet {
        val currentNode = map.get(element) ?: return this

        // The element is removed first, then its neighbours are relinked in the new map. The
        // receiver map is left as it was.
        var newMap = map.remove(element)
        if (currentNode.hasPrevious()) {
            val newNode = newMap.get(currentNode.previous())!!
            // The predecessor now skips over the removed element.
            newMap = newMap.put(currentNode.previous(), newNode.withNext(currentNode.next()))
        }
        if (currentNode.hasNext()) {
            val newNode = newMap.get(currentNode.next())!!
            // The successor now points back past the removed element.
            newMap = newMap.put(currentNode.next(), newNode.withPrevious(currentNode.previous()))
        }

        // Removing the head promotes its successor. Removing the tail promotes its predecessor.
        val newFirst = if (!currentNode.hasPrevious()) currentNode.next() else first
        val newLast = if (!currentNode.hasNext()) currentNode.previous() else last
        return PersistentOrderedSet(newFirst, newLast, newMap)
    }
}
