package mathutil

/** [done] as a percentage of [total], 0 to 100; 0 while [total] is not positive. */
fun calculateProgress(total: Long, done: Long): Float =
    if (total <= 0) 0f else (done.toFloat() / total * 100f).coerceIn(0f, 100f)
