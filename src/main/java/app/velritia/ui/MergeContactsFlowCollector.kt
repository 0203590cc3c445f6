/*
 * Sends navigation commands from a flow to the given callbacks: Navigate passes its destination to
 * navigate, skipping a null one, NavigateBack calls navigateUp, and other commands are ignored.
 */
package app.velritia.ui

import app.ui.util.NavigationCommand
import kotlinx.coroutines.flow.FlowCollector

class MergeContactsFlowCollector(
    private val navigate: (Any) -> Unit,
    private val navigateUp: () -> Unit
) :
    FlowCollector<NavigationCommand> {
    override suspend fun emit(event: NavigationCommand) {
        when (event) {
            is NavigationCommand.Navigate -> event.destination?.let(navigate)
            is NavigationCommand.NavigateBack -> navigateUp()
            else -> Unit
        }
    }
}
