/*
 * Writes log lines to Android logcat, defaulting a missing tag.
 */
package logging

import android.util.Log

class AndroidLogPrinter : LogPrinter {
    override fun log(priority: Int, tag: String?, message: String) {
        Log.println(priority, tag ?: "NO_TAG", message)
    }
}
