/*
 * Stateless function object that ignores its argument and always returns null.
 */
package app.media.grid

object NullResultLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
