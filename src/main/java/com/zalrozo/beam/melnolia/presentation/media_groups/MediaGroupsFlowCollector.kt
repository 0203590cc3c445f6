/*
 * Collects the view model's navigation commands and carries each one out. It goes back or to a
 * destination through the navigator, launches an intent sender request through the activity result
 * launcher, or starts a plain intent from the activity. Commands of any other kind are ignored.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import android.app.Activity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import app.ui.util.NavigationCommand
import app.navigation.scope.NavScope

class MediaGroupsFlowCollector(
    private val vm: MediaGroupsVM,
    private val navScope: com.ramcosta.composedestinations.navigation.DestinationsNavigator,
    private val launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    private val activity: Activity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels the block still handling an older command as soon as a newer one
        // arrives, so a slow launch never delays the next command.
        vm.events.collectLatest { command ->
            when (command) {
                is NavigationCommand.NavigateBack -> navScope.navigateUp()
                is NavigationCommand.LaunchIntentSender ->
                    launcher.launch(command.intentSenderRequest)
                is NavigationCommand.Navigate -> navScope.navigate(command.destination as com.ramcosta.composedestinations.spec.Direction)
                is NavigationCommand.LaunchIntent -> activity.startActivity(command.intent)
                else -> Unit
            }
        }
    }
}
