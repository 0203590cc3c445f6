/*
 * Function0 wrapper whose invoke just calls the stored callback.
 */
package app.medialist.tablet

internal class RunCallbackLambda(private val callback: () -> Unit) : Function0<Unit> {
    override operator fun invoke() {
        callback.invoke()
    }
}
