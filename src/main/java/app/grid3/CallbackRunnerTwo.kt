/*
 * Each invocation calls the captured callback once and ignores its return value.
 */
package app.grid3

class CallbackRunnerTwo(
    val callback: () -> Any?,
) : () -> Unit {

    override fun invoke() {
        runCallback()
    }

    fun runCallback() {
        callback.invoke()
    }
}
