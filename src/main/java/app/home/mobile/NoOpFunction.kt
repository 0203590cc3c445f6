/*
 * A one-argument function object that ignores its argument and always returns null.
 */
package app.home.mobile

private class NoOpFunction() : (Any?) -> Void? {
    override fun invoke(p1: Any?): Void? = null
}
