package app.logging

/**
 * The transfer engine's logger: every call goes to the trees planted on [tree].
 */
object Logger {
    val tree: Logger2 = LogTree2()

    fun debug(message: String?) = tree.logDebug(message ?: "")

    fun info(message: String?) = tree.logInfo(message ?: "")

    fun warn(message: String?) = tree.logInfo(message ?: "")

    fun error(message: String?) = tree.logError(null, message ?: "")

    fun log(tag: String, message: String?) = tree.logDebug("$tag: ${message ?: ""}")
}
