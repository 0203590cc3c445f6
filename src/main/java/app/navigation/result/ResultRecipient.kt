package app.navigation.result

import androidx.compose.runtime.Composable

/**
 * The screen side of a screen that returns a result of type [T]: the listener hears the value sent
 * back, or Canceled when the user left that screen without one.
 */
interface ResultRecipient<T> {
    @Composable
    fun onNavResult(listener: (ResultState<T>) -> Unit)
}

/**
 * The recipient of the permission screen's result: true when the permissions were granted.
 */
typealias PermissionResultRecipient = ResultRecipient<Boolean>
