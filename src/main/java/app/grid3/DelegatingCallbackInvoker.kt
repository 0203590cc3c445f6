/*
 * Function object whose invoke runs the wrapped callback once per call.
 */
package app.grid3

class DelegatingCallbackInvoker(private val callback: () -> Unit) : () -> Unit {

    fun invokeCallback() = callback()

    override fun invoke() = invokeCallback()
}
