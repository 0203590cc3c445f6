/*
 * Function object that ignores its argument and returns null.
 */
package app.medialist.tablet

internal object NoOpLambda : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
