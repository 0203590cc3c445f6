/*
 * Wraps a no-argument callback and runs it once on each invoke.
 */
package app.medialist.tablet

internal class ThunkRunner(
    private val thunk: () -> Unit,
) : () -> Unit {

    private fun runThunk() {
        thunk()
    }

    override fun invoke() {
        runThunk()
    }
}
