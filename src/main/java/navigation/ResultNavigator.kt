package navigation

import app.navigation.result.ResultBackNavigator

/**
 * Hands a screen's yes/no result to the screen that opened it: setting the result goes back to it
 * (the screen's own back handling calls nothing else).
 */
class ResultNavigator(private val resultBackNavigator: ResultBackNavigator<Boolean>) {
    fun setResult(result: Boolean) = resultBackNavigator.navigateBackWithResult(result)
}
