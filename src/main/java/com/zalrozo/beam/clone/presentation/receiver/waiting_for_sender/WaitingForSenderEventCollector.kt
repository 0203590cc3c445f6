/*
 * Turns navigation commands from a flow into actions on the host activity. A Navigate to
 * TypeSelection, or a NavigateBack, finishes the activity. Any other CloneRoute destination is
 * passed to navigate, and all other commands are ignored.
 */
package com.zalrozo.beam.clone.presentation.receiver.waiting_for_sender

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector
import app.ui.util.NavigationCommand
import app.clone.navigation.CloneRoute

class WaitingForSenderEventCollector(private val activity: Activity, private val navigate: (CloneRoute) -> Unit) : FlowCollector<NavigationCommand> {
    override suspend fun emit(value: NavigationCommand) {
        this.handleEvent(value)
    }

    private fun handleEvent(event: NavigationCommand) {
        when (event) {
            is NavigationCommand.Navigate -> {
                val component = event.destination
                // TypeSelection is matched before the generic branch, so it finishes the activity
                // instead of navigating. A destination that is not a CloneRoute is dropped by the
                // safe cast.
                when (component) {
                    is CloneRoute.TypeSelection -> activity.finish()
                    else -> (component as? CloneRoute)?.let(navigate)
                }
            }
            is NavigationCommand.NavigateBack -> {
                activity.finish()
            }
            else -> Unit
        }
    }
}
