/*
 * Wraps a no-argument callback so that calling this object runs it.
 */
package app.grid3

class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {

    fun invokeCallback() = callback()

    override fun invoke() = invokeCallback()
}
