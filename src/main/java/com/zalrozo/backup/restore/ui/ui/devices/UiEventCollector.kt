package com.zalrozo.backup.restore.ui.ui.devices

import app.nav.common.DialogResult
import app.nav.common.navigateToDestination
import kotlinx.coroutines.flow.FlowCollector
import app.navigation.scope.NavScope

internal class UiEventCollector(
    private val scope: NavScope
) : FlowCollector<DialogResult> {

    /**
     * Results are handled one at a time in the collecting coroutine.
     */
    override suspend fun emit(value: DialogResult) {
        handleEvent(value)
    }


    private suspend fun handleEvent(result: DialogResult) {
        // Only Back and Navigate act on the navigation scope; None and Message are taken
        // from the flow with no effect.
        when (result) {
            DialogResult.Back -> {
                scope.popBackStack()
            }
            DialogResult.None -> {

            }
            is DialogResult.Message -> {

            }
            is DialogResult.Navigate -> {
                scope.navigateToDestination(result.destination)
            }
        }
    }
}
