/*
 * Turns each dialog result into navigation: Navigate opens its destination, Back goes up, Message
 * and None do nothing.
 */
package app.devicedetected

import app.nav.common.DialogResult
import app.nav.common.navigateToDestination
import app.navigation.scope.NavScope
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationEventCollector(private val navigator: NavScope) : FlowCollector<DialogResult> {
  /**
   * emit delegates to handleEvent.
   */
  override suspend fun emit(value: DialogResult) = handleEvent(value)
  suspend fun handleEvent(result: DialogResult) {
    when (result) {
      is DialogResult.Navigate -> navigator.navigateToDestination(result.destination)
      DialogResult.Back -> navigator.navigateUp()
      is DialogResult.Message -> {}
      DialogResult.None -> {}
    }
  }
}
