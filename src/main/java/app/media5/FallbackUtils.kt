package app.media5

/**
 * Zero and negative values count as missing; other is called only then.
 */
fun orDefault(value: Long, other: () -> Long) = if (value > 0L) value else other.invoke()
