/*
 * Maps navigation commands to the navigation callbacks or to activity actions. Because it is a
 * (NavigationCommand) -> Unit, an instance can be passed as a plain function.
 */
package app.sender

import android.app.Activity
import app.ui.util.NavigationCommand

class SenderEventHandler(
    private val navigate: (Any) -> Unit,
    private val navigateWithPop: (Any) -> Unit,
    private val activity: Activity
) : (NavigationCommand) -> Unit {
    override fun invoke(event: NavigationCommand) {
        // A command with a null destination does nothing, and any other command type is ignored.
        when (event) {
            is NavigationCommand.Navigate -> event.destination?.let(navigate)
            is NavigationCommand.NavigateWithPop -> {
                event.destination?.let(navigateWithPop)
            }

            is NavigationCommand.NavigateBack -> activity.finish()
            is NavigationCommand.LaunchIntentWithFallBack -> {
                // If starting successIntent throws, failureIntent is started instead; an exception
                // from that second start is not caught here.
                runCatching { activity.startActivity(event.successIntent) }.onFailure {
                    activity.startActivity(
                        event.failureIntent
                    )
                }
            }
            else -> Unit
        }
    }

}
