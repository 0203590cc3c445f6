/*
 * Turns navigation commands from a flow into calls on the three callbacks given at construction.
 * Each emitted value goes through emit to handleEvent, which picks the callback by the command's
 * type.
 */
package processing

import app.ui.util.NavigationCommand
import kotlinx.coroutines.flow.FlowCollector

class ProcessingEventCollector(private val navigate: (dest: Any) -> Unit,
                               private val navigateUp: () -> Unit,
                               private val navigateWithPop: (destWithPop: Any) -> Unit
) : FlowCollector<NavigationCommand> {

    override suspend fun emit(value: NavigationCommand) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: NavigationCommand) {
        // Navigate and NavigateWithPop must carry a non-null destination. Any other command type
        // is ignored.
        when (event) {
            is NavigationCommand.Navigate -> navigate(event.destination!!)
            is NavigationCommand.NavigateBack -> navigateUp()
            is NavigationCommand.NavigateWithPop -> navigateWithPop(event.destination!!)
            else -> Unit
        }
    }
}
