/*
 * Collects a flow of NavigationCommand values and applies each one to the NavController or the
 * hosting Activity. Navigate to Home finishes the activity. Any other Navigate pushes its
 * destination, NavigateBack pops the back stack, and any other command is ignored.
 */
package app.transfer.sender

import android.app.Activity
import androidx.navigation.NavController
import app.ui.util.NavigationCommand
import kotlinx.coroutines.flow.FlowCollector
import share.navigation.ShareTransferRoute

class TransferEventCollector(
    private val activity: Activity,
    private val navController: NavController,
) : FlowCollector<NavigationCommand> {
    override suspend fun emit(value: NavigationCommand) {
        handleEvent(value)
    }

    private fun handleEvent(event: NavigationCommand) {
        when (event) {
            is NavigationCommand.Navigate -> {
                // destination is nullable. A null destination does not match Home, so it reaches
                // the !! assertion and throws.
                when (event.destination) {
                    // Going home closes the screen instead of navigating
                    is ShareTransferRoute.Home -> activity.finish()
                    else -> navController.navigate(event.destination!!)
                }
            }

            is NavigationCommand.NavigateBack -> navController.popBackStack()
            else -> Unit
        }
    }
}
