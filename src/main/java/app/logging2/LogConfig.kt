package app.logging2

import android.util.Log
import logformat.LogSink

/**
 * Writes messages to logcat under [tag]; [methodCount] and [methodOffset] are how many stack lines
 * to add and how many to skip.
 */
class LogConfig(val methodCount: Int, val methodOffset: Int, val tag: String) : LogSink {
    override fun logMessage(priority: Int, tag: String?, message: String) {
        Log.println(priority, tag ?: this.tag, message)
    }
}
