package app.time

/** The current time in milliseconds; SystemClock2 reads the wall clock. */
interface TimeProvider {
    fun now(): Long
}
