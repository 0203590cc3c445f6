package app.transfer.screens

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction

// Waits for pointer events forever and reports every press as user activity.
internal suspend fun AwaitPointerEventScope.collectUserActivity(
    onAction: (SendingAction) -> Unit,
) {
    // Only cancelling the coroutine ends this loop.
    while (true) {
        val eventResource = awaitPointerEvent()
        // Moves, releases and other event types are ignored. They do not reset inactivity.
        if (eventResource.type == PointerEventType.Press) {
            onAction(SendingAction.ResetUserInactivity)
        }
    }
}
