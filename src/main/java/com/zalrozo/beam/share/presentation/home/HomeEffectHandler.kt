/*
 * Turns a navigation command into an action: starting an intent's activity, finishing the
 * activity, or navigating to a destination. Any other command is ignored.
 */
package com.zalrozo.beam.share.presentation.home

import android.app.Activity
import androidx.navigation.NavController
import app.ui.util.NavigationCommand

internal class HomeEffectHandler(
    private val navController: NavController,
    private val activity: Activity,
) {

    /**
     * Marked suspend, so callers must invoke it from a coroutine.
     */
    suspend operator fun invoke(pendingEvent: NavigationCommand) {
        when (pendingEvent) {
            is NavigationCommand.LaunchIntent -> activity.startActivity(pendingEvent.intent)
            is NavigationCommand.NavigateBack -> activity.finish()
            is NavigationCommand.Navigate -> navController.navigate(pendingEvent.destination!!)
            else -> Unit
        }
    }

}
