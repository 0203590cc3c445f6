package com.zalrozo.profile.ui.ui.forgot.password

import app.account.ProfileStatus

import app.account.EmailVerificationStatus
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import ui.base.FlowViewModel
import com.zalrozo.common.util.NetworkRequest
import destinations2.LoginScreenDestination
import destinations2.UpdatePasswordDestination
import app.profile.ui.DialogConfigFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.util.NavigationCommand
import app.resources3.StringResourceIds
import app.storage3.AccountApi
import strings.StringResource
import app.updatepassword.InputValidation
import app.updatepassword.PasswordField
import app.updatepassword.PasswordViewState
import app.updatepassword.UpdatePasswordState

/**
 * A ViewModel for managing the state of the Update Password screen.
 * Handles password input validation, password submission, and error handling.
 *
 * @param profileApi Provides access to the password update functionality.
 * @param stringResource Used for retrieving localized error or informational messages.
 * @param dialogProvider Factory class for configuring dialogs shown to the user.
 */
class UpdatePasswordViewModel(
    savedStateHandle: SavedStateHandle,
    private val profileApi: AccountApi,
    private val stringResource: StringResource,
    private val dialogProvider: DialogConfigFactory
) : FlowViewModel<UpdatePasswordState>(), DefaultLifecycleObserver {

    override fun initialState() = UpdatePasswordState()
    private val slug = UpdatePasswordDestination.fromSavedStateHandle(savedStateHandle).slug
    private val params = UpdatePasswordDestination.fromSavedStateHandle(savedStateHandle).oobCode

    /**
     * Validates the password and verify password fields.
     *
     * @param password Password input.
     * @param verifyPassword Password confirmation input.
     * @return [InputValidation] describing the first encountered validation error or null if valid.
     */
    private fun validatePasswords(password: String, verifyPassword: String): InputValidation? {
        // Order matters because the first failing check wins. A weak password with an empty
        // confirmation reports WEAK_PASSWORD, and a mismatch is only reported once both fields
        // pass their own checks.
        return when {
            password.isBlank() -> InputValidation.EMPTY_PASSWORD
            !isValidPassword(password) -> InputValidation.WEAK_PASSWORD
            verifyPassword.isBlank() -> InputValidation.EMPTY_VERIFY_PASSWORD
            password != verifyPassword -> InputValidation.PASSWORD_NOT_MATCH
            else -> null
        }
    }

    /**
     * Validates password strength according to defined pattern.
     * Requirements: 8-100 characters, must contain at least one letter, digit, and special character.
     *
     * @param value Password string.
     * @return `true` if valid, `false` otherwise.
     */
    private fun isValidPassword(value: String): Boolean {
        // The lookaheads require at least one ASCII letter, one digit and one listed symbol. The
        // final class allows only those characters, so spaces or non-ASCII letters fail. For
        // example, "abc12345" fails for lack of a symbol, while "abc1234!" passes.
        val pattern =
            "^(?=.*[A-Za-z])(?=.*\\d)(?=.*[!@#\$%\\^&\\*\\(\\)_\\+\\-=\\[\\]{};':\"\\\\|,.<>\\/?])[A-Za-z\\d!@#\$%\\^&\\*\\(\\)_\\+\\-=\\[\\]{};':\"\\\\|,.<>\\/?]{8,100}$"
        return pattern.toRegex().matches(value)
    }

    /**
     * Handles user actions emitted from the UI.
     *
     * Supported actions:
     * - [ForgotPasswordAction.BackPress]: Navigates back.
     * - [ForgotPasswordAction.UpdatePassword]: Submits the password change.
     * - [ForgotPasswordAction.OnInputChanged]: Updates field value and triggers validation.
     * - [ForgotPasswordAction.OnHidePassword]: Sets password visibility.
     * - [ForgotPasswordAction.OnHideVerifyPassword]: Sets verify password visibility.
     *
     * @param event The user action to process.
     */
    fun onAction(event: ForgotPasswordAction) {
        // Every action runs in viewModelScope, so work still pending is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            when (event) {
                ForgotPasswordAction.BackPress -> emitValue {
                    NavigationCommand.NavigateBack
                }

                ForgotPasswordAction.UpdatePassword -> viewModelScope.launch {
                    submitPassword(slug, params)
                }

                is ForgotPasswordAction.OnInputChanged -> updateInput(
                    input = event.input,
                    text = event.text
                )

                is ForgotPasswordAction.OnHidePassword -> updateUiState {
                    copy(hidePassword = event.hidePassword)
                }

                is ForgotPasswordAction.OnHideVerifyPassword -> updateUiState {
                    copy(hideVerifyPassword = event.hidePassword)
                }
            }
        }
    }

    /**
     * Updates the current password or verify password input value, performs validation,
     * and updates the UI state accordingly.
     *
     * @param input Either [PasswordField.PASSWORD] or [PasswordField.VERIFY_PASSWORD].
     * @param text The new input value entered by the user.
     */
    private fun updateInput(input: PasswordField, text: String) {
        // This mirrors the regex's 100-character upper bound. Longer text is ignored, so the state
        // keeps its previous value.
        if (text.length > 100) return

        val password: String
        val verifyPassword: String
        // The other field comes from current state, so any edit revalidates the pair. Changing the
        // password re-checks it against the stored confirmation.
        when (input) {
            PasswordField.PASSWORD -> {
                password = text
                verifyPassword = currentState().verifyPassword
            }

            PasswordField.VERIFY_PASSWORD -> {
                password = currentState().password
                verifyPassword = text
            }
        }

        // Validation uses the same trimmed copies that the state below stores.
        val isInputValid = validatePasswords(password.trim(), verifyPassword.trim())

        updateUiState {
            copy(
                verifyPassword = verifyPassword.trim(),
                password = password.trim(),
                isActionButtonEnabled = isInputValid == null,
                inputValidation = isInputValid
            )
        }

        // This runs after the state update, so validationError is set in a separate update from
        // inputValidation.
        showValidationError(isInputValid)
    }

    /**
     * Submits the new password to the profile service.
     * Handles:
     * - Showing loading state
     * - Receiving success, error, or failure responses
     * - Updating view state and dialog state
     *
     * @param email Email of the account to update.
     * @param verificationCode Verification code required by the API update request.
     */
    private suspend fun submitPassword(
        email: String,
        verificationCode: String
    ) {
        // Loading is shown before collecting, so the UI reflects progress even before the flow
        // emits LoadingResult.
        updateUiState { copy(loading = true) }

        // This reads the stored password at submit time, which is the trimmed value.
        val password = currentState().password
        profileApi.updateProfile(email, password, verificationCode).collect { response ->
            when (response) {
                NetworkRequest.LoadingResult -> updateUiState {
                    copy(loading = true)
                }

                is NetworkRequest.Error, is NetworkRequest.Failed -> {
                    // ErrorResult and FailedResult are treated alike: loading stops and a generic
                    // message is shown.
                    updateUiState { copy(loading = false) }
                    val dialog = dialogProvider.errorDialog(
                        stringResource.getString(
                            StringResourceIds.something_went_wrong_please_try_again
                        ),
                        { dismissDialog() }
                    )
                    updateUiState {
                        copy(dialogConfiguration = dialog)
                    }
                }
                is NetworkRequest.Success -> {
                    when ((response.value as ProfileStatus).success) {
                        EmailVerificationStatus.SUCCESS -> {
                            updateUiState {
                                copy(
                                    loading = false,
                                    viewState = PasswordViewState.SUCCESS
                                )
                            }
                            // This suspends inside collect, keeping the success view on screen for
                            // 2 seconds before navigating to login.
                            delay(2000)
                            emitValue { NavigationCommand.Navigate(LoginScreenDestination) }
                        }

                        // The server-supplied description is shown here instead of the generic
                        // string.
                        EmailVerificationStatus.INVALID -> {
                            val dialog = dialogProvider.errorDialog(
                                response.value.description,
                                { dismissDialog() }
                            )
                            updateUiState {
                                copy(
                                    loading = false,
                                    dialogConfiguration = dialog
                                )
                            }

                        }
                    }
                }
            }
        }
    }

    /** Dismisses the currently displayed error dialog. */
    private fun dismissDialog() {
        // The dismiss callbacks of both error dialogs route here to clear the dialog from state.
        updateUiState { copy(dialogConfiguration = null) }
    }

    /**
     * Updates the [UpdatePasswordState.validationError] message based on the provided validation result.
     *
     * @param inputValidation Validation result to display, or null to clear the error.
     */
    private fun showValidationError(inputValidation: InputValidation?) {
        if (inputValidation == null) {
            updateUiState { copy(validationError = null) }
            return
        }

        // The when is exhaustive over InputValidation, so a new enum value needs a branch here.
        // Empty-field cases reuse the message of their non-empty counterparts.
        val message = when (inputValidation) {
            InputValidation.EMPTY_PASSWORD -> StringResourceIds.weak_password
            InputValidation.WEAK_PASSWORD -> StringResourceIds.weak_password
            InputValidation.EMPTY_VERIFY_PASSWORD -> StringResourceIds.password_not_match
            InputValidation.PASSWORD_NOT_MATCH -> StringResourceIds.password_not_match
        }

        updateUiState { copy(validationError = stringResource.getString(message)) }
    }
}
