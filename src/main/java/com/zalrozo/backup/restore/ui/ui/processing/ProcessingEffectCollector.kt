/*
 * Turns dialog results from a flow into navigation: Navigate opens its destination and Back pops
 * the back stack.
 */
package com.zalrozo.backup.restore.ui.ui.processing

import app.navigation.scope.NavScope
import app.nav.common.DialogResult
import app.nav.common.navigateToDestination
import kotlinx.coroutines.flow.FlowCollector

class ProcessingEffectCollector(private val navigator: NavScope) :
    FlowCollector<DialogResult> {
    override suspend fun emit(value: DialogResult) {
        when (value) {
            is DialogResult.Navigate -> {
                navigator.navigateToDestination(value.destination)
            }
            DialogResult.Back -> {
                navigator.popBackStack()
            }
            is DialogResult.Message -> {}
            DialogResult.None -> {}
        }
    }
}
