package datetime

/** The current wall-clock time, in milliseconds since the epoch; a seam that tests can replace. */
interface DateTimeProvider {

    fun now(): Long = System.currentTimeMillis()

    fun currentTimeMillis(): Long = now()
}
