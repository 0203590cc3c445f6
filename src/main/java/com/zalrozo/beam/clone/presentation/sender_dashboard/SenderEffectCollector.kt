/*
 * Turns NavigationCommand values from the view model's events flow into actions. It serves as the
 * collector in SenderDashboardScreen and handles each command right away through the activity or
 * one of the two navigation callbacks.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import android.app.Activity
import app.clone.navigation.CloneRoute
import kotlinx.coroutines.flow.FlowCollector
import app.ui.util.NavigationCommand

class SenderEffectCollector(
    private val activity: Activity,
    private val navigate: (CloneRoute) -> Unit,
    private val navigateWithPop: (CloneRoute) -> Unit
) : FlowCollector<NavigationCommand> {
    override suspend fun emit(value: NavigationCommand) {
        handleEffect(value)
    }

    private fun handleEffect(effect: NavigationCommand) {
        when (effect) {
            is NavigationCommand.Navigate -> {
                when (effect.destination) {
                    is CloneRoute.TypeSelection -> {
                        // Reaching TypeSelection closes the whole activity instead of navigating,
                        // and commands other than Navigate and NavigateWithPop are ignored.
                        activity.finish()
                    }

                    else -> {
                        navigate(effect.destination as CloneRoute)
                    }
                }
            }

            is NavigationCommand.NavigateWithPop -> {
                navigateWithPop(effect.destination as CloneRoute)
            }

            else -> Unit
        }
    }
}
