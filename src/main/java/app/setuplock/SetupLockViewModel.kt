/*
 * Drives biometric lock setup and verification, and reports outcomes as SetupLockEvent values on
 * the events flow. showSetupLock first checks canAuthenticate and then, by status, runs a
 * BiometricPrompt, offers enrollment through a confirmation dialog, or sends nothing.
 * verifyBiometric prompts only when the status is SUCCESS. Prompt callbacks and dialog callbacks
 * all feed the same single-slot channel, so a slow collector sees only the newest undelivered
 * event.
 */
package app.setuplock

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.ui.BiometricHelper
import app.resources3.StringResourceIds
import app.strings.StringResource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class SetupLockViewModel(
    private val biometricHelper: BiometricHelper,
    private val dialogProvider: SetupLockDialogProvider,
    private val stringResource: StringResource
) {

    // Holds at most one pending event; an undelivered older event is replaced by a newer one
    private val eventChannel = Channel<SetupLockEvent>(
        capacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * receiveAsFlow hands each event to one collector only, so several collectors would split the
     * events rather than each getting all of them.
     */
    val events: Flow<SetupLockEvent> = eventChannel.receiveAsFlow()

    private fun emit(event: SetupLockEvent) {
        // With capacity 1 and DROP_OLDEST, trySend replaces a pending event instead of waiting, so
        // UI callbacks can call emit directly.
        eventChannel.trySend(event)
    }

    private fun launchEnrollment() {
        // When the helper returns no intent, no event is sent, so the UI gets neither an intent
        // nor a dismissal.
        biometricHelper.createEnrollIntent()?.let { intent ->
            emit(SetupLockEvent.OnLaunchEnrollmentIntent(intent))
        }
    }

    private fun dismissConfirmation() {
        emit(SetupLockEvent.DismissSetupLockConfirmation)
    }

    fun showSetupLock(fragmentActivity: FragmentActivity) {
        if (biometricHelper.canAuthenticate()) {
            when (biometricHelper.getAuthStatus()) {
                BiometricHelper.BiometricStatus.SUCCESS -> authenticate(fragmentActivity)
                BiometricHelper.BiometricStatus.NOT_ENROLLED -> {
                    val dialog = dialogProvider.createConfirmationDialog(
                        onConfirm = ::launchEnrollment,
                        onDismiss = ::dismissConfirmation
                    )
                    emit(SetupLockEvent.ShowSetupLockConfirmation(dialog))
                }

                // These statuses send no event, so this call gives the UI no feedback.
                BiometricHelper.BiometricStatus.NOT_SUPPORTED,
                BiometricHelper.BiometricStatus.HARDWARE_UNAVAILABLE -> {
                }
            }
        } else {
            emit(SetupLockEvent.OnDeviceNotSupported)
        }
    }

    fun verifyBiometric(fragmentActivity: FragmentActivity) {
        when (biometricHelper.getAuthStatus()) {
            BiometricHelper.BiometricStatus.SUCCESS -> authenticate(fragmentActivity)
            BiometricHelper.BiometricStatus.NOT_ENROLLED,
            BiometricHelper.BiometricStatus.HARDWARE_UNAVAILABLE,
            BiometricHelper.BiometricStatus.NOT_SUPPORTED -> {
            }
        }
    }

    fun isBiometricAvailable(): Boolean {
        return biometricHelper.canAuthenticate()
    }

    private fun authenticate(activity: FragmentActivity) {
        val promptInfo = biometricHelper.createPromptInfo(
            title = stringResource.getString(StringResourceIds.access_locked_content),
            subTitle = stringResource.getString(StringResourceIds.access_locked_content_description)
        )

        // Callbacks run on the activity's main executor. onAuthenticationFailed reports a rejected
        // attempt while the prompt stays open, whereas onAuthenticationError ends the prompt.
        BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    emit(SetupLockEvent.OnAuthenticationError(errorCode, errString))
                }

                override fun onAuthenticationFailed() {
                    emit(SetupLockEvent.OnAuthenticationFailed)
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    emit(SetupLockEvent.OnAuthenticationSucceeded)
                }
            }
        ).authenticate(promptInfo)
    }
}
