/*
 * Turns navigation commands from a shared flow into effects: popping the back stack, navigating to
 * a destination, launching intent-sender requests or starting activities. A SharedFlow never
 * completes, so collectEvents suspends until its coroutine is cancelled. It should run in a scope
 * that lives as long as the screen.
 */
package app.locked.preview

import android.app.Activity
import app.navigation.scope.NavScope
import app.ui.util.NavigationCommand
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.SharedFlow
import app.navigation6.Labeled

class ScreenEventsCollector(
    private val navigationCommands: SharedFlow<NavigationCommand>,
    private val navScope: NavScope,
    private val resultLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    private val intentSenderLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    private val activity: Activity
) {

    suspend fun collectEvents() {
        // collectLatest cancels a handler that is still running when a newer command arrives.
        // Commands that match no branch are ignored.
        navigationCommands.collectLatest { command ->
            when (command) {
                is NavigationCommand.NavigateBack -> {
                    navScope.popBackStack()
                }
                is NavigationCommand.LaunchIntentSender -> {
                    intentSenderLauncher.launch(command.intentSenderRequest)
                }
                is NavigationCommand.Navigate -> {
                    // Precondition: the destination must be a Labeled, or the cast throws
                    // ClassCastException.
                    navScope.navigateTo(command.destination as Labeled)
                }
                is NavigationCommand.LaunchIntent -> {
                    activity.startActivity(command.intent)
                }
                else -> Unit
            }
        }
    }

}
