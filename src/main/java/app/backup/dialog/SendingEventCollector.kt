package app.backup.dialog

import kotlinx.coroutines.flow.FlowCollector
import app.ui.util.NavigationCommand
import app.navigation.scope.NavScope

/**
 * Maps navigation commands from the view model onto navigator calls.
 */
class SendingEventCollector(
	val navigator: NavScope
) : FlowCollector<NavigationCommand?> {
	override suspend fun emit(value: NavigationCommand?) {
		// A null command matches no branch and is ignored.
		when (value) {
			is NavigationCommand.Navigate -> {
				navigator.navigateToDirection(value.destination)
			}
			is NavigationCommand.NavigateWithPop -> {
				navigator.canNavigateUp()
				navigator.navigateToDirection(value.destination)
			}
			is NavigationCommand.NavigateBack -> {
				navigator.canNavigateBack()
			}
		}
	}
}
