/*
 * Turns navigation commands from a flow into actions: a back command finishes the activity, a
 * navigate command passes its destination to the navigator, and any other command is ignored.
 */
package com.zalrozo.backup.restore.ui.ui.menu

import android.app.Activity
import app.navigation6.Labeled
import kotlinx.coroutines.flow.FlowCollector
import app.ui.util.NavigationCommand
import app.navigation.scope.NavScope

class MenuEventCollector(
    private val navigator: NavScope,
    private val activity: Activity
) : FlowCollector<NavigationCommand> {
    override suspend fun emit(value: NavigationCommand) = when (value) {
        NavigationCommand.NavigateBack -> {
            activity.finish()
        }

        is NavigationCommand.Navigate -> {
            navigator.navigateTo(value.destination as Labeled)
        }

        else -> {}
    }

}
