/*
 * Forwards ERROR and WARN entries to Android's Log with their throwable, only when debugEnabled
 * was true at construction; every other level, and everything when disabled, is dropped.
 */
package app.util

import android.util.Log
import app.logging4.LogLevel
import app.logging4.Logger

internal class DebugLogger(private val debugEnabled: Boolean) : Logger {
    override fun log(
        tag: String?,
        message: String?,
        throwable: Throwable?,
        level: LogLevel
    ) {
        if (this.debugEnabled) {
            when (level) {
                LogLevel.ERROR -> Log.e(tag, message, throwable)
                LogLevel.WARN -> Log.w(tag, message, throwable)
                else -> {}
            }
        }
    }
}
