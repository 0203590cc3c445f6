/*
 * Turns dialog results from a flow into navigation on the given NavScope. Each emitted value goes
 * through handleEvent: a Navigate result moves to its destination, and Back pops one level up.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.paired

import kotlinx.coroutines.flow.FlowCollector
import app.nav.common.DialogResult
import app.nav.common.navigateToDestination
import app.navigation.scope.NavScope

class PairedDeviceEventCollector(
    private val navigator: NavScope,
) : FlowCollector<DialogResult> {
    override suspend fun emit(value: DialogResult) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: DialogResult) {
        // Any result other than Navigate or Back is ignored.
        when (event) {
            is DialogResult.Navigate -> navigator.navigateToDestination(event.destination)
            DialogResult.Back -> navigator.navigateUp()
            else -> {}
        }
    }
}
