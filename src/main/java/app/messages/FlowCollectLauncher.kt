/*
 * Turns a stream of navigation commands into actions: in-app navigation and back navigation
 * through the nav scope, plain activity starts, and intent-sender launches whose result goes to
 * that launcher's callback. Invoking suspends for as long as the calling coroutine lives, since a
 * StateFlow never completes, and any other command type is ignored.
 */
package app.messages

import android.app.Activity
import app.navigation.scope.NavScope
import app.ui.util.NavigationCommand
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import app.navigation6.Labeled
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

class FlowCollectLauncher(
    private val flow: StateFlow<NavigationCommand>,
    private val nav: NavScope,
    private val intentLauncher: ManagedActivityResultLauncher<*, *>,
    private val intentSenderLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    private val activity: Activity
) {
    suspend operator fun invoke() {
        // A StateFlow hands over its current value when collection starts and skips values equal
        // to the last one, so re-setting an unchanged command does not run it again.
        flow.collectLatest { command ->
            when (command) {
                is NavigationCommand.Navigate -> {
                    // The destination must be Labeled, or the cast throws and ends the collection.
                    nav.navigateTo(direction = command.destination as Labeled)
                }

                is NavigationCommand.LaunchIntent -> activity.startActivity(command.intent)

                is NavigationCommand.LaunchIntentSender -> {
                    intentSenderLauncher.launch(command.intentSenderRequest)
                }

                is NavigationCommand.NavigateBack -> {
                    nav.popBackStack()
                }

                else -> Unit
            }
        }
    }
}
