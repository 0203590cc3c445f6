/*
 * Handles navigation commands from a fixed flow. It builds a UiEffectCollector with the same
 * navigation scope, launchers and activity, and collects the flow through it.
 */
package app.preview

import android.app.Activity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import app.navigation.scope.NavScope
import app.ui.util.NavigationCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class UiEffectLauncher(
    private val navScope: NavScope,
    private val intentSender: ManagedActivityResultLauncher<*, *>,
    private val launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    private val activity: Activity,
    private val effects: Flow<NavigationCommand>
) {
    /**
     * Suspends until the flow ends or the caller is cancelled, and a fresh collector is created on
     * each call.
     */
    suspend fun launch(scope: CoroutineScope) {
        UiEffectCollector(
            navScope = navScope,
            intentSender = intentSender,
            launcher = launcher,
            activity = activity
        ).collect(effects)
    }
}
