package app.messages

import android.app.Activity
import app.navigation.scope.NavScope
import app.ui.util.NavigationCommand
import launcher.ActivityResultLauncherHolder
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

class FlowCollectLauncher(
    private val flow: StateFlow<NavigationCommand>,
    private val nav: NavScope,
    private val intentLauncher: ActivityResultLauncherHolder,
    private val intentSenderLauncher: ActivityResultLauncherHolder,
    private val activity: Activity
) {
    /**
     * Suspends for as long as it collects, so the caller's coroutine scope decides how long
     * navigation commands are handled.
     */
    suspend operator fun invoke() {
        // A new command cancels unfinished handling of the previous one. StateFlow skips a command
        // equal to the current one and replays the current one to each new collector.
        flow.collectLatest { command ->
            when (command) {
                is NavigationCommand.Navigate -> {
                    nav.navigateTo(destination = command.destination)
                }

                is NavigationCommand.LaunchIntent -> activity.startActivity(command.intent)

                is NavigationCommand.LaunchIntentSender -> {
                    intentSenderLauncher.launch(command.intentSenderRequest)
                }

                is NavigationCommand.NavigateBack -> {
                    nav.canNavigateBack()
                }
            }
        }
    }
}
