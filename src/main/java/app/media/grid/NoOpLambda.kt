package app.media.grid

/** Lambda that ignores its argument and returns null */
object NoOpLambda {
    /**
     * Nothing? fits wherever a nullable result of any type is expected.
     */
    operator fun invoke(any: Any?): Nothing? = null
}
