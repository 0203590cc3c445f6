/*
 * Drives a code-verification screen used both for sign-up and for password reset, with the flow
 * type and email read once from the screen's saved navigation arguments. A resend countdown in
 * seconds is kept both in UI state and in SavedStateHandle under "time_remaining", so it can
 * resume after recreation. UI events arrive through onEvent, and each is handled in its own
 * coroutine. Sending a code and checking a code each collect a NetworkRequest flow from AccountApi
 * and turn the returned status into either a state change and navigation or an error dialog whose
 * dismiss action clears it.
 */
package com.zalrozo.profile.ui.ui.verification

import app.account.ResetStatus
import app.account.VerificationCodeStatus
import app.account.VerificationCodeStatus2
import app.account.VerificationStatus
import app.navigation3.ActivationType
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import app.storage3.AccountApi
import ui.base.FlowViewModel
import com.zalrozo.common.util.NetworkRequest
import destinations2.LoginScreenDestination
import destinations2.UpdatePasswordDestination
import destinations2.VerificationScreenDestination
import app.profile.ui.DialogConfigFactory
import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.ActionButtonType
import app.verification.ScreenType
import app.verification.VerificationState
import model.ViewState
import app.ui.util.NavigationCommand
import app.resources3.StringResourceIds
import strings.StringResource

class VerificationViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val dispatcher: DispatcherProvider,
    private val profileApi: AccountApi,
    private val stringResource: StringResource,
    private val dialogProvider: DialogConfigFactory
) : FlowViewModel<VerificationState>(),
    DefaultLifecycleObserver {

    /**
     * Decides whether the screen is in sign-up mode (ScreenType.SIGN_UP) or a password flow, which
     * changes the request key, some error texts and where a verified code leads.
     */
    private val flowType = VerificationScreenDestination.fromSavedStateHandle(savedStateHandle).verificationType
    private val email = VerificationScreenDestination.fromSavedStateHandle(savedStateHandle).email
    private var isActive = false

    override fun initialState(): VerificationState {
        return VerificationState(
            verificationType = flowType
        )
    }


    /**
     * After a 500 ms pause, an existing saved value means a countdown was already under way, so it
     * is resumed rather than reset to 600.
     */
    init {
        viewModelScope.launch {
            delay(500L)
            if (savedStateHandle.contains("time_remaining")) runCountdown() else startResendCountdown()
        }
    }

    /**
     * Clears only the dialog; loading, code and error message are left as they are.
     */
    private fun VerificationState.clearUiState(): VerificationState {
        return copy(dialogConfiguration = null)
    }

    private fun dismissDialog() {
        updateUiState { clearUiState() }
    }

    private fun showLoading() {
        updateUiState {
            copy(loading = true)
        }
    }

    /**
     * Also clears any earlier error message so it is not shown while a new check is running.
     */
    private fun showVerifyingLoading() {
        updateUiState {
            copy(
                loading = true,
                errorMessage = null
            )
        }
    }

    /**
     * The value is in seconds because runCountdown divides elapsed milliseconds by 1000, so 600 is
     * ten minutes.
     */
    private fun resetCountdown() {
        updateUiState {
            copy(
                time = 600L
            )
        }
    }

    private fun VerificationState.withRemainingTime(timeRemaining: Long): VerificationState {
        return copy(time = timeRemaining)
    }

    private fun VerificationState.withResendEnabled(): VerificationState {
        return copy(
            isActionButtonEnabled = true,
            actionButtonType = ActionButtonType.RESEND
        )
    }

    /**
     * The saved value must be written before runCountdown runs, because runCountdown reads its
     * starting value from SavedStateHandle and would otherwise resume from an older number.
     */
    fun startResendCountdown() {
        resetCountdown()
        savedStateHandle["time_remaining"] = 600L
        runCountdown()
    }

    fun runCountdown() {
        viewModelScope.launch(dispatcher.io) {
            // Resumes from the saved value so the countdown survives process recreation
            var timeRemaining = savedStateHandle.get<Long>("time_remaining") ?: 600L
            val startTime = System.currentTimeMillis()

            // Only the break below ends the loop; the remaining time is derived from the start time
            while (true) {
                // timeRemaining itself never changes, so the value stays tied to wall-clock time
                // however late each delay wakes. For example, a saved 600 read 1.6 s ago gives
                // elapsed 1 and newTime 599.
                val elapsed = ((System.currentTimeMillis() - startTime) / 1000).toInt()
                val newTime = timeRemaining - elapsed

                // During the first second elapsed is 0, so nothing is written yet.
                if (elapsed > 0) {
                    updateUiState { withRemainingTime(newTime) }
                    savedStateHandle["time_remaining"] = newTime
                }

                // When the starting value is 3, the pass at elapsed 3 writes 0, turns on the
                // resend button and leaves the loop.
                if (newTime <= 0L) {
                    updateUiState { withResendEnabled() }
                    break
                }

                // Polling every 500 ms means each second's value is written at most about twice.
                delay(500L)
            }
        }
    }

    fun onEvent(event: CapabilityEvents) {
        viewModelScope.launch {
            when (event) {
                is CapabilityEvents.CodeEntered -> {
                    val code = event.code
                    // Input containing any non-digit is dropped and the previous code is kept. An
                    // empty string passes this check, so it clears the code. The button is enabled
                    // only at exactly six digits.
                    if (code.all { it.isDigit() }) {
                        updateUiState {
                            copy(
                                activationCode = code,
                                isActionButtonEnabled = code.length == 6,
                                errorMessage = null
                            )
                        }
                    }
                }
                CapabilityEvents.Reset -> emitValue {
                    NavigationCommand.NavigateBack
                }
                CapabilityEvents.Resend -> sendVerificationCode()
                // Uses the email from the navigation arguments, while verifyCode reads the code
                // from current state.
                CapabilityEvents.Verify -> verifyCode(email)
            }
        }
    }

    suspend fun sendVerificationCode() {
        showLoading()

        // Sign-up requests the activation key, and every other flow type requests the
        // reset-password key.
        val type = if (flowType == ScreenType.SIGN_UP) {
            ActivationType.ACTIVATION.key
        } else {
            ActivationType.RESET_PASSWORD.key
        }

        profileApi.changePassword(
            email,
            type
        ).collect { result ->
            when (result) {
                is NetworkRequest.Success -> {
                    updateUiState { copy(loading = false) }
                    // The success value is cast without checking, so a value of another type
                    // throws ClassCastException inside the collection.
                    val status = (result.value as VerificationStatus).success

                    val errorId = when (status) {
                        ResetStatus.SUCCESS -> {
                            // A new code restarts the ten-minute countdown and puts the button
                            // back into a disabled SUBMIT state until six digits are entered
                            // again.
                            startResendCountdown()
                            updateUiState {
                                copy(
                                    activationCode = "",
                                    actionButtonType = ActionButtonType.SUBMIT,
                                    isActionButtonEnabled = false
                                )
                            }
                            null
                        }
                        ResetStatus.INVALID_EMAIL -> StringResourceIds.email_not_found_try_again
                        ResetStatus.EXCEED_LIMIT -> StringResourceIds.code_limit_reached_today
                        ResetStatus.INVALID -> StringResourceIds.something_went_wrong_please_try_again
                        // The unverified-user message is shown only in the UPDATE_PASSWORD flow.
                        // Other flows get the generic message.
                        ResetStatus.UN_VERIFIED_USER -> {
                            if (flowType == ScreenType.UPDATE_PASSWORD) {
                                StringResourceIds.verify_your_email_incase_of_forgot_password_description
                            } else {
                                StringResourceIds.something_went_wrong_please_try_again
                            }
                        }
                    }

                    // A null id means the code was sent, so no dialog is shown.
                    errorId?.let {
                        val dialog = dialogProvider.errorDialog(
                            stringResource.getString(it),
                            { dismissDialog() }
                        )
                        updateUiState { copy(dialogConfiguration = dialog) }
                    }
                }

                is NetworkRequest.Error,
                is NetworkRequest.Failed -> {
                    val dialog = dialogProvider.errorDialog(
                        stringResource.getString(StringResourceIds.something_went_wrong_please_try_again),
                        { dismissDialog() }
                    )
                    // Loading is cleared along with showing the dialog, so the screen does not
                    // stay busy after a failure.
                    updateUiState { copy(loading = false, dialogConfiguration = dialog) }
                }

                NetworkRequest.LoadingResult -> showLoading()
            }
        }
    }

    suspend fun verifyCode(email: String) {
        showVerifyingLoading()
        // The code is read from state.value when the request is made, so edits made while it is
        // running do not change what is sent.
        profileApi.createAccount(
            state.value.activationCode,
            email
        ).collect { result ->
            when (result) {
                is NetworkRequest.Success -> {
                    val status = (result.value as VerificationCodeStatus2).success

                    // Expired, already-used and invalid codes all show the same message.
                    val errorId = when (status) {
                        VerificationCodeStatus.SUCCESS -> null
                        VerificationCodeStatus.EXPIRED,
                        VerificationCodeStatus.ALREADY_USED,
                        VerificationCodeStatus.INVALID -> StringResourceIds.enter_valid_code
                    }

                    // Loading is cleared before branching, so both the success and the error paths
                    // start from a non-loading state.
                    updateUiState { copy(loading = false) }

                    if (status == VerificationCodeStatus.SUCCESS && errorId == null) {
                        // Sign-up shows the success view for 2 seconds and then goes to login.
                        // Other flows go straight to password update, passing the email and the
                        // verified code.
                        if (flowType == ScreenType.SIGN_UP) {
                            updateUiState { copy(viewState = ViewState.SUCCESS) }
                            delay(2000L)
                            emitValue {
                                NavigationCommand.Navigate(LoginScreenDestination)
                            }
                        } else {
                            emitValue {
                                NavigationCommand.Navigate(
                                    UpdatePasswordDestination.createRoute(
                                        email,
                                        currentState().activationCode
                                    )
                                )
                            }
                        }
                        // Leaves only the handling of this emission, which skips the dialog code
                        // below. The flow keeps being collected.
                        return@collect
                    }

                    errorId?.let {
                        val dialog = dialogProvider.messageDialog(
                            StringResourceIds.error_exclamation,
                            stringResource.getString(it),
                            {
                                dismissDialog()
                                // Navigation to login from this dialog happens only while isActive
                                // is true. Otherwise, dismissing it just closes it.
                                if (isActive) {
                                    viewModelScope.launch {
                                        emitValue {
                                            NavigationCommand.Navigate(LoginScreenDestination)
                                        }
                                    }
                                }
                            }
                        )
                        updateUiState { copy(dialogConfiguration = dialog) }
                    }
                }

                is NetworkRequest.Error,
                is NetworkRequest.Failed -> {
                    // Transport failures here use a different message than the send path's generic
                    // error.
                    val dialog = dialogProvider.errorDialog(
                        stringResource.getString(StringResourceIds.something_went_wrong_try_again_later),
                        { dismissDialog() }
                    )
                    updateUiState { copy(loading = false, dialogConfiguration = dialog) }
                }

                NetworkRequest.LoadingResult -> {
                    // A loading emission sets only the loading flag, without clearing the error
                    // message as showVerifyingLoading does.
                    updateUiState { copy(loading = true) }
                }
            }
        }
    }

    companion object
}
