package app.grid3

/** Always returns null, whatever the argument. */
object NullResultLambda : (Any?) -> Nothing? {
    /**
     * Declared as Nothing? so null is the only value it can return.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
