/*
 * Turns throwables and arbitrary values into log text. getStackTraceString first walks the
 * throwable's cause chain. It returns an empty string for null or when any link is an
 * UnknownHostException, and otherwise the full printed stack trace. objectToString renders
 * primitive and object arrays by their elements rather than by type and hash.
 */
package app.logging

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.util.Arrays

internal object LogFormatter {

    fun getStackTraceString(t: Throwable?): String =
        t?.let {
            val throwableIs = answerThrowable(t)
            if (throwableIs != null) {
                // Printing into a StringWriter captures the trace, with its causes, as a string.
                // The flush pushes any buffered PrintWriter output into sw before it is read.
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                throwableIs.printStackTrace(pw)
                pw.flush()
                sw.toString()
            } else "" // 'UnknownHostException'
        } ?: ""

    // Answer the potential Throwable, or null if we shouldn't report it
    private fun answerThrowable(t: Throwable): Throwable? {
        // Checks t and then each cause in turn. For example, an IOException whose cause is an
        // UnknownHostException returns null, so the caller prints nothing.
        var head: Throwable? = t
        while (head != null) {
            if (head is UnknownHostException) {
                return null
            }
            head = head.cause
        }
        return t // We report this one!
    }

    fun objectToString(obj: Any?): String =
        obj?.let {
            // Non-arrays use their own toString. Arrays need Arrays.toString, because an array's
            // own toString shows only its type and hash.
            if (!it.javaClass.isArray) {
                obj.toString()
            } else when (obj) {
                is BooleanArray -> Arrays.toString(obj)
                is ByteArray -> Arrays.toString(obj)
                is CharArray -> Arrays.toString(obj)
                is ShortArray -> Arrays.toString(obj)
                is IntArray -> Arrays.toString(obj)
                is LongArray -> Arrays.toString(obj)
                is FloatArray -> Arrays.toString(obj)
                is DoubleArray -> Arrays.toString(obj)
                is Array<*> -> Arrays.toString(obj)
                else -> "Couldn't find a correct type for the object"
            }
        } ?: "null"
}
