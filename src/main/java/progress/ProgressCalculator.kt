package progress

import mathutil.calculateProgress

/** The overall progress of a transfer, in percent. */
object ProgressCalculator {
    fun calculate(done: Long, total: Long): Float = calculateProgress(total, done)
}
