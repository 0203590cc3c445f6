/*
 * runCallback invokes the stored callback once per call, with no arguments.
 */
package app.feed.grid

class RunCallback(private val callback: () -> Unit) {
    fun runCallback() {
        callback()
    }
}
