/*
 * Function object that ignores its argument and always returns null.
 */
package app.transfer.receiver

internal object NullLambda: (Any?) -> Nothing? {
    override fun invoke(itemKey: Any?): Nothing? = null
}
