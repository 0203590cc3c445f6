/*
 * A log tree that passes each message's priority, tag and text unchanged to the given LogSink.
 */
package app.logging2

import logformat.LogSink
import app.logging.LogTree

abstract class AbstractFormatLogger(
    private val formatStrategy: LogSink,
) : LogTree {
    override fun logMessage(
        priority: Int,
        tag: String?,
        message: String,
    ) {
        formatStrategy.logMessage(priority, tag, message)
    }
}
