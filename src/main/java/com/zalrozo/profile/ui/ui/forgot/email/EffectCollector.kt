/*
 * Maps effects from a flow onto NavScope navigation: NavigateBack pops the back stack, Navigate
 * opens its destination's route as a Direction, and other values are ignored.
 */
package com.zalrozo.profile.ui.ui.forgot.email

import app.navigation.scope.NavScope
import app.ui.util.NavigationCommand
import com.ramcosta.composedestinations.spec.Direction
import kotlinx.coroutines.flow.FlowCollector

class EffectCollector(private val navigator: NavScope) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            NavigationCommand.NavigateBack -> navigator.popBackStack()
            is NavigationCommand.Navigate -> navigator.navigate((value.destination as Direction).route)
            else -> Unit
        }
    }
}
