package velritec

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import app.navigation.scope.NavScope
import app.navigation6.Labeled
import app.ui.util.NavigationCommand

/** Carries out one command of the preview's view model: navigation, an intent, a system request or a toast. */
internal fun handleUiEvent(
    event: Any?,
    navigator: NavScope,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    intentSenderLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    activity: Activity,
) {
    when (event) {
        is NavigationCommand.NavigateBack -> navigator.navigateUp()
        is NavigationCommand.Navigate -> navigator.navigateTo(event.destination as Labeled)
        is NavigationCommand.LaunchIntent -> activity.startActivity(event.intent)
        is NavigationCommand.LaunchIntentSender -> intentSenderLauncher.launch(event.intentSenderRequest)
        is NavigationCommand.ShowToast -> Toast.makeText(activity, event.message, Toast.LENGTH_SHORT).show()
        else -> Unit
    }
}
