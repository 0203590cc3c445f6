/*
 * Turns navigation commands from a flow into NavScope calls; NavigateWithPop goes up before
 * navigating, while null or any other command is ignored.
 */
package app.backup.dialog

import kotlinx.coroutines.flow.FlowCollector
import app.ui.util.NavigationCommand
import app.navigation.scope.NavScope
import app.navigation6.Labeled

class SendingEventCollector(
	val navigator: NavScope
) : FlowCollector<NavigationCommand?> {
	override suspend fun emit(value: NavigationCommand?) {
		when (value) {
			is NavigationCommand.Navigate -> {
				// The cast throws ClassCastException when a destination is not Labeled.
				navigator.navigateTo(value.destination as Labeled)
			}
			is NavigationCommand.NavigateWithPop -> {
				navigator.navigateUp()
				navigator.navigateTo(value.destination as Labeled)
			}
			is NavigationCommand.NavigateBack -> {
				navigator.popBackStack()
			}
			else -> {}
		}
	}
}
