package logging

/** Writes one log line at an android.util.Log priority. */
interface LogPrinter {
    fun log(priority: Int, tag: String?, message: String)
}
