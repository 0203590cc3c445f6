/*
 * Fans logging calls out to a set of Tree implementations. Each Tree receives info, debug,
 * warning, error and throwable calls and carries a per-thread tag. The Forest companion is itself
 * a Tree and forwards each call to every entry of its volatile trees array. When that array is
 * empty, each call does nothing. tag stores a tag in every planted tree for the calling thread
 * only and returns Forest, so a call can be chained, as in Logger.tag("X").logInfo(msg).
 */
package logging2

abstract class Logger {

    abstract class Tree {

        // Per-thread tag, set through Forest.tag.
        val explicitTag: ThreadLocal<String> = ThreadLocal<String>()

        abstract fun logInfo(message: String?, vararg args: Any)

        abstract fun logDebug(message: String?, vararg args: Any)

        abstract fun logWarning(throwable: Throwable?, message: String?, vararg args: Any)

        abstract fun logError(throwable: Throwable?, message: String?, vararg args: Any)

        abstract fun logThrowable(throwable: Throwable?)

    }

    // Forwards every call to all planted trees.
    companion object Forest : Tree() {

        override fun logInfo(message: String?, vararg args: Any) {
            trees.forEach { tree -> tree.logInfo(message, *args) }
        }

        override fun logDebug(message: String?, vararg args: Any) {
            trees.forEach { tree -> tree.logDebug(message, *args) }
        }

        override fun logWarning(throwable: Throwable?, message: String?, vararg args: Any) {
            trees.forEach { tree -> tree.logWarning(throwable, message, *args) }
        }

        override fun logError(throwable: Throwable?, message: String?, vararg args: Any) {
            trees.forEach { tree -> tree.logError(throwable, message, *args) }
        }

        override fun logThrowable(throwable: Throwable?) {
            trees.forEach { tree -> tree.logThrowable(throwable) }
        }

        fun tag(tag: String): Tree {
            // ThreadLocal.set affects only the current thread, so a tag set here is not seen by
            // logging calls made on other threads.
            trees.forEach { tree -> tree.explicitTag.set(tag) }
            return this@Forest
        }

        val treeList = ArrayList<Tree>();

        /**
         * Volatile makes a newly assigned array visible to all threads. Each forwarding call reads
         * the field once and iterates that array, so replacing it while a call is running does not
         * disturb that call.
         */
        @Volatile
        var trees: Array<Tree> = emptyArray()
    }
}
