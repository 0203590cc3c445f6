package logformat

/**
 * Where a formatting logger writes each message.
 */
interface LogSink {
    fun logMessage(priority: Int, tag: String?, message: String)
}
