package com.zalrozo.profile.ui.ui.forgot.email

import app.navigation.scope.NavScope
import app.ui.util.NavigationCommand
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns the view model's one-off navigation commands into NavScope calls. EmailScreen collects
 * into it while the screen is composed.
 */
class EffectCollector(private val navigator: NavScope) : FlowCollector<NavigationCommand> {
    override suspend fun emit(value: NavigationCommand) {
        when (value) {
            NavigationCommand.NavigateBack -> navigator.canNavigateBack()
            is NavigationCommand.Navigate -> navigator.navigateTo(value.destination)
        }
    }
}
