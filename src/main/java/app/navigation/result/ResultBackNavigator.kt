package app.navigation.result

/** A destination's way back to the screen that opened it, carrying its result. */
interface ResultBackNavigator<T> {
    fun navigateBackWithResult(result: T)

    /** Hands [result] to the opening screen without leaving. */
    fun setResult(result: T)
}
