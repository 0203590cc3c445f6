/*
 * Keeps a positive Long; otherwise computes the fallback lazily, so zero counts as missing.
 */
package app.media5

fun Long.orDefault(other: () -> Long) = if (this > 0L) this else other.invoke()
