/*
 * Sends each log call to every planted LogTree that accepts its priority and tag. A call formats
 * the message with String.format only when arguments are given, and takes and clears the tag
 * stored for the current thread. It then appends any exception's stack trace and swaps in a
 * placeholder for empty text before dispatch. logDebug and logValue pass priority 3, logInfo
 * passes 4 and logError passes 6.
 */
package app.logging

internal class LogTree2 : Logger2 {

    private val trees = mutableListOf<LogTree>()
    /**
     * popTag reads this value and removes it after one use, so a tag applies to a single log call
     * on its thread.
     */
    private val currentTag = ThreadLocal<String>()

    override fun plant(adapter: LogTree) {
        // Trees receive messages in the order they were planted.
        trees.add(adapter)
    }

    override fun logDebug(message: String, vararg args: Any) =
        log(3, null, message, *args)

    override fun logInfo(message: String, vararg args: Any) =
        log(4, null, message, *args)

    override fun logError(t: Throwable?, message: String, vararg args: Any) =
        log(6, t, message, *args)

    override fun logValue(value: Any?) =
        log(3, null, LogFormatter.objectToString(value))

    @Synchronized
    private fun log(priority: Int, exception: Throwable?, message: String, vararg args: Any?) =
        logToTrees(priority, popTag(), formatMessage(message, *args), exception)

    /**
     * With no args the message is used as it is, so a literal percent sign is harmless. With args,
     * a format that does not match them throws from String.format.
     */
    private fun formatMessage(string: String, vararg args: Any?) =
        if (args.isNotEmpty()) String.format(string, *args) else string

    private fun popTag(): String? {
        val tag = currentTag.get()
        if (tag != null) {
            currentTag.remove()
        }
        return tag
    }

    @Synchronized
    private fun logToTrees(
        priority: Int,
        tag: String?,
        message: String?,
        exception: Throwable?
    ) {
        var messageIs = message
        if (exception != null && messageIs != null) {
            // For example, message "fetch" with an UnknownHostException becomes "fetch : ",
            // because the trace string is empty.
            messageIs += " : " + LogFormatter.getStackTraceString(exception)
        }
        if (exception != null && messageIs == null) {
            messageIs = LogFormatter.getStackTraceString(exception)
        }
        if (messageIs == null) {
            messageIs = ""
        }
        // Empty text still reaches the trees, replaced by this placeholder.
        if (messageIs.isEmpty()) {
            messageIs = "Empty/NULL log message"
        }
        for (tree in trees) {
            // Each tree filters for itself, so one tree skipping a message does not affect the
            // others.
            if (tree.isLoggable(priority, tag)) {
                tree.logMessage(priority, tag, messageIs)
            }
        }
    }
}
