/*
 * Defines the closed set of navigation and side-effect commands a screen can issue, each carrying
 * the data needed to carry it out, plus companion helpers that build the same commands under other
 * names.
 */
package app.ui.util

import android.content.Intent
import android.net.Uri
import androidx.activity.result.IntentSenderRequest

sealed class NavigationCommand : NavigationBase() {

    data class Navigate(val destination: Any?) : NavigationCommand()

    data class NavigateWithPop(val destination: Any?) : NavigationCommand()

    data class NavigateWithUri(val uri: Uri) : NavigationCommand()

    object NavigateBack : NavigationCommand()

    data class LaunchIntent(val intent: Intent) : NavigationCommand()

    data class LaunchIntentSender(val intentSenderRequest: IntentSenderRequest) : NavigationCommand()

    data class LaunchIntentWithFallBack(
        val successIntent: Intent,
        val failureIntent: Intent,
    ) : NavigationCommand()

    data class ShowToast(val message: String) : NavigationCommand()


    /** The commands under the names the clone's dashboard gives them. */
    companion object {
        /** Goes to [destination] in place of the current screen. */
        fun Replace(destination: Any?): NavigationCommand = NavigateWithPop(destination)

        /**
         * Same as building ShowToast directly, and equal messages give equal commands because it
         * is a data class.
         */
        fun ShowMessage(message: String): NavigationCommand = ShowToast(message)

        /**
         * A getter that returns the single NavigateBack object, so every read gives the same
         * instance.
         */
        val Back: NavigationCommand get() = NavigateBack
    }
}
