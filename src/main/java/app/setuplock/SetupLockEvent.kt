/*
 * One-shot events that SetupLockViewModel sends to its UI: biometric prompt outcomes, lack of
 * device support, showing or dismissing the setup confirmation dialog, and an enrollment intent to
 * launch.
 */
package app.setuplock

import android.content.Intent
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

sealed interface SetupLockEvent {

    data class OnAuthenticationError(val errorCode: Int, val errString: CharSequence) : SetupLockEvent

    data object OnAuthenticationSucceeded : SetupLockEvent

    data object OnAuthenticationFailed : SetupLockEvent

    data object OnDeviceNotSupported : SetupLockEvent

    data object DismissSetupLockConfirmation : SetupLockEvent

    data class ShowSetupLockConfirmation(val configuration: DialogConfiguration) : SetupLockEvent

    data class OnLaunchEnrollmentIntent(val intent: Intent) : SetupLockEvent
}
