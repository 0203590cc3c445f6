package app.network

/**
 * The period a data usage query covers, back from now.
 */
enum class TimeRange(private val days: Long) {
    WEEK(7);

    /** The period's start, in epoch milliseconds. */
    fun startMillis(): Long = System.currentTimeMillis() - days * 24 * 60 * 60 * 1000
}
