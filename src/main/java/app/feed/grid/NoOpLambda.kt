/*
 * Accepts any argument, including null, and always returns null with no other effect.
 */
package app.feed.grid

object NoOpLambda {
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(ignored: Any?): Nothing? 
        = null
}
