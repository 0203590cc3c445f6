package app.preview

import android.app.Activity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import app.navigation.scope.NavScope
import app.navigation6.Labeled
import app.ui.util.NavigationCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class UiEffectCollector(
    private val navScope: NavScope,
    private val intentSender: ManagedActivityResultLauncher<*, *>,
    private val launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    private val activity: Activity
) {
    suspend fun collect(effects: Flow<NavigationCommand>) {
        // collectLatest drops a pending command when a newer one arrives. These handlers do not
        // suspend, so each one runs to the end. A Navigate must hold a Labeled, and other
        // command types are ignored.
        effects.collectLatest { event ->
            when (event) {
                is NavigationCommand.NavigateBack -> navScope.navigateUp()
                is NavigationCommand.LaunchIntentSender -> launcher.launch(event.intentSenderRequest)
                is NavigationCommand.Navigate -> navScope.navigateTo(event.destination as Labeled)
                is NavigationCommand.LaunchIntent -> activity.startActivity(event.intent)
                else -> Unit
            }
        }
    }
}
