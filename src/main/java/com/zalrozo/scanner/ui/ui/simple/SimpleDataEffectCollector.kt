/*
 * Turns NavigationCommand values from a flow into navigation callbacks or activity launches. As a
 * FlowCollector, it can be passed straight to a flow's collect.
 */
package com.zalrozo.scanner.ui.ui.simple

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import app.ui.util.NavigationCommand

class SimpleDataEffectCollector(
    private val onNavigate: (Any) -> Unit,
    private val onNavigateWithPop: (Any) -> Unit,
    private val onNavigateBack: () -> Unit,
    private val context: Context
) : FlowCollector<NavigationCommand> {

    override suspend fun emit(value: NavigationCommand) {
        handleEffect(value)
    }

    private suspend fun handleEffect(effect: NavigationCommand) {
        // Navigate and NavigateWithPop commands with a null destination are ignored, as is any
        // other command type. LaunchIntent starts the activity from the stored context.
        when (effect) {
            is NavigationCommand.Navigate -> effect.destination?.let(onNavigate)
            is NavigationCommand.NavigateWithPop -> effect.destination?.let(onNavigateWithPop)
            is NavigationCommand.NavigateBack -> onNavigateBack()
            is NavigationCommand.LaunchIntent -> context.startActivity(effect.intent)
            else -> {}
        }
    }
}
