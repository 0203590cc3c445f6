/*
 * Wraps a no-argument callback, and each invoke calls it once.
 */
package app.medialist.tablet

internal class ThunkInvoker(
    private val thunk: () -> Unit,
) : () -> Unit {

    private fun invokeThunk() {
        thunk()
    }

    override fun invoke() {
        invokeThunk()
    }
}
