package app.delay

/**
 * The short pause the senders take between packets, so the receiving side keeps up.
 */
object BatchDelay {
    private const val PAUSE_MILLIS = 5L

    suspend fun delay() {
        kotlinx.coroutines.delay(PAUSE_MILLIS)
    }
}
