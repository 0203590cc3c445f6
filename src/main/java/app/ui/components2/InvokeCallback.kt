/*
 * Function object that forwards each invocation unchanged to onClick.
 */
package app.ui.components2

class InvokeCallback(val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
