/*
 * Declares a persistent list whose edit operations each return a PersistentListBuilder, not the
 * Unit or Boolean that MutableList returns. builder() hands out a MutableList form, and its
 * build() turns the edits back into a PersistentListBuilder.
 */
package persistent

interface PersistentListBuilder<E> : PersistentList<E>, ImmutableCollection<E> {

    fun add(index: Int, element: E): PersistentListBuilder<E>

    fun add(element: E): PersistentListBuilder<E>

    fun addAll(elements: Collection<E>): PersistentListBuilder<E>

    fun builder(): PersistentListBuilder.Builder<E>

    fun removeWhere(predicate: (E) -> Boolean): PersistentListBuilder<E>

    fun removeAt(index: Int): PersistentListBuilder<E>

    fun remove(element: E): PersistentListBuilder<E>

    fun removeAll(elements: Collection<E>): PersistentListBuilder<E>

    fun set(index: Int, element: E): PersistentListBuilder<E>

    interface Builder<E> : MutableList<E> {
        fun build(): PersistentListBuilder<E>
    }

}
