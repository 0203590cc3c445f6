/*
 * Turns navigation commands from a flow into side effects. Navigate moves to its destination and
 * then asks the view model to reset its replay cache. NavigateBack finishes the hosting activity,
 * and any other command is ignored.
 */
package com.zalrozo.beam.share.presentation.sender.selection

import android.app.Activity
import androidx.navigation.NavController
import app.ui.util.NavigationCommand
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles each [NavigationCommand] by navigating with the [NavController] or finishing the [Activity].
 */
internal class SelectionEventCollector(
    private val navController: NavController,
    private val model: ContentSelectionScreenViewModel,
    private val activity: Activity,
) : FlowCollector<NavigationCommand> {
    override suspend fun emit(value: NavigationCommand) {
        when (value) {
            is NavigationCommand.Navigate -> {
                // The destination must be non-null. A null destination throws here, before the
                // reset is sent.
                navController.navigate(value.destination!!)
                model.handleEvent(SelectionAction.ResetReplayCache)
            }
            is NavigationCommand.NavigateBack -> {
                activity.finish()
            }
            else -> Unit
        }
    }

}
