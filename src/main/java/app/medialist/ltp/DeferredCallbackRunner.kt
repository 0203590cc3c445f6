/*
 * Runs the wrapped callback each time it is invoked, returning Unit.
 */
package app.medialist.ltp

class DeferredCallbackRunner(private val callback: () -> Unit) : () -> Unit {
  override fun invoke() {
    callback()
  }
}
