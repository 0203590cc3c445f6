/*
 * Function object whose invoke runs the wrapped callback once per call.
 */
package app.medialist.ltp

class CallbackRunner(private val callback: () -> Unit) : () -> Unit {
  override fun invoke() {
    callback()
  }
}
