package navigation

/**
 * Goes back from a screen that returns a yes/no result to the screen that opened it.
 */
interface BackNavigator {
    fun navigateBack(result: Boolean)
}
