package app.navigation.result

/**
 * Goes back from a screen that returns a result of type [T] to the screen that opened it, or
 * leaves the result for it without going back.
 */
interface ResultBackNavigator<T> {
    fun navigateBackWithResult(result: T)

    fun setResult(result: T)
}
