package persistent

/** A read-only collection whose elements never change. */
interface ImmutableCollection<out E> : Collection<E>
