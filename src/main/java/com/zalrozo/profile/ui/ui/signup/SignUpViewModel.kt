/*
 * Drives a sign-up form: each keystroke rebuilds the name, email and password in the UI state,
 * validates them, toggles the action button and sets an error message. A submit sends the stored
 * values through AccountApi.syncAccount and turns each emitted NetworkRequest into loading flags,
 * dialogs or a navigation request to the verification screen. An already registered but unverified
 * email can lead on to sendActivationCode, which runs the same loading, error and success pattern.
 * All results go through updateUiState and currentState on the shared state, while one-off
 * requests are passed to emitValue.
 */
package com.zalrozo.profile.ui.ui.signup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope

import app.account.AccountUpdate
import app.account.EmailCheckResult
import app.account.ResetStatus
import app.account.SignUp
import app.account.VerificationStatus
import app.navigation3.ActivationType
import app.navigation3.NavigationDestination
import app.profile.ui.DialogConfigFactory
import app.profile.ui.DialogRequest
import app.resources3.StringResourceIds
import app.signup.InputValidation
import app.signup.SignUpField
import app.signup.SignUpState
import app.storage3.AccountApi
import app.verification.ScreenType

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.util.NetworkRequest

import destinations2.VerificationScreenDestination

import androidx.compose.runtime.mutableStateListOf

import kotlinx.coroutines.launch

import strings.StringResource
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.signup.SignUpItem

import ui.base.FlowViewModel

/**
 * Each dialog built here gets clearDialogState as its dismiss callback, so closing any dialog
 * resets dialogConfiguration to null.
 */
class SignUpViewModel(
    private val profileApi: AccountApi,
    private val stringResource: StringResource,
    private val dialogProvider: DialogConfigFactory,
) : FlowViewModel<SignUpState>(), DefaultLifecycleObserver {

    /**
     * The same list instance becomes signUpData in the initial state, so later changes to this
     * list show up there; nothing in this class adds to it.
     */
    val screenTitle: SnapshotStateList<SignUpItem> = mutableStateListOf()

    override fun initialState(): SignUpState {
        return SignUpState(signUpData = screenTitle)
    }

    /**
     * Each event runs in its own viewModelScope coroutine, so a SignUp event can keep collecting
     * the network flow while later input events are still handled.
     */
    fun onEvent(event: SignUpAction) {
        viewModelScope.launch {
            when (event) {
                SignUpAction.BackPress -> emitValue { DialogRequest.Check }
                is SignUpAction.OnInputChanged -> {
                    onInputChanged(event.input, event.text)
                }
                is SignUpAction.OnHidePassword -> {
                    updateUiState { copy(hidePassword = event.hidePassword) }
                }
                SignUpAction.SignUp -> {
                    submitSignUp()
                }
            }
        }
    }

    fun onInputChanged(input: SignUpField, text: String) {
        // Text over 100 characters is dropped and the state stays unchanged, so the field keeps
        // its previous value.
        if (text.length > 100) return
        // Only the edited field takes the new text; the other two are read back from the current
        // state.
        val (name, email, password) = when (input) {
            SignUpField.NAME -> Triple(
                text,
                state.value.email,
                state.value.password,
            )
            SignUpField.EMAIL -> Triple(
                state.value.name,
                text,
                state.value.password,
            )
            SignUpField.PASSWORD -> Triple(
                state.value.name,
                state.value.email,
                text,
            )
        }
        val inputValidation = validateInput(
            name.trim(),
            email.trim(),
            password.trim(),
        )
        updateUiState {
            this.copy(
                name = name,
                email = email.lowercase().trim(),
                password = password.trim(),
                isActionButtonEnabled = inputValidation == null,
                inputValidation = inputValidation,
            )
        }
        showValidationError(inputValidation)
    }

    fun validateInput(
        name: String,
        email: String,
        password: String,
    ): InputValidation? {
        // The checks run in order and only the first failure is reported. A blank name together
        // with a bad email yields EMPTY_NAME alone.
        if (name.isBlank()) {
            return InputValidation.EMPTY_NAME
        } else if (!isValidName(name)) {
            return InputValidation.INVALID_NAME
        } else if (email.isBlank()) {
            return InputValidation.EMPTY_EMAIL
        } else if (!isValidEmail(email)) {
            return InputValidation.INVALID_EMAIL
        } else if (password.isBlank()) {
            return InputValidation.EMPTY_PASSWORD
        } else if (!isValidPassword(password)) {
            return InputValidation.WEAK_PASSWORD // Weak password
        }
        return null
    }

    suspend fun submitSignUp() {
        // The name is trimmed again here because onInputChanged stores it untrimmed. The email and
        // password were already normalised on input.
        profileApi.syncAccount(
            AccountUpdate(
                name = currentState().name.trim(),
                email = currentState().email,
                password = currentState().password,
            ),
        ).collect { request ->
            when (request) {
                NetworkRequest.LoadingResult -> {
                    updateUiState { copy(loading = true) }
                }
                is NetworkRequest.Error, is NetworkRequest.Failed -> {
                    val message =
                        stringResource.getString(StringResourceIds.something_went_wrong_please_try_again)
                    val configuration = dialogProvider.errorDialog(message) {
                        clearDialogState()
                    }
                    updateUiState {
                        copy(
                            loading = false,
                            dialogConfiguration = configuration,
                        )
                    }
                }
                is NetworkRequest.Success<*> -> {
                    updateUiState { copy(loading = false) }
                    // The cast assumes the success value is a SignUp; any other type throws
                    // ClassCastException inside this coroutine.
                    when ((request.value as SignUp).success) {
                        EmailCheckResult.SUCCESS -> {
                            emitValue {
                                DialogRequest.Navigate(
                                    NavigationDestination(
                                        VerificationScreenDestination.createRoute(
                                            currentState().email,
                                            ScreenType.SIGN_UP,
                                        ),
                                        true,
                                    ),
                                )
                            }
                        }
                        // loading was already cleared above, and showDialog clears it once more
                        // when it sets the dialog.
                        EmailCheckResult.UNVERIFIED_USER -> {
                            updateUiState { copy(loading = false) }
                            val configuration =
                                dialogProvider.pendingVerificationDialog(
                                    StringResourceIds.email_is_already_registered_check_inbox,
                                    {
                                        // The dialog callback is not a suspend function, so the
                                        // activation request needs its own coroutine. The dialog
                                        // is cleared first so it is gone before loading starts.
                                        clearDialogState()
                                        viewModelScope.launch {
                                            sendActivationCode()
                                        }
                                    },
                                    {
                                        // The second callback only closes the dialog and sends no
                                        // request.
                                        clearDialogState()
                                    },
                                )
                            showDialog(configuration)
                        }
                        EmailCheckResult.VERIFIED_USER -> {
                            val message =
                                stringResource.getString(StringResourceIds.email_is_already_registered)
                            val configuration =
                                dialogProvider.loginDialog(message) {
                                    clearDialogState()
                                    // After the dialog is closed, this dispatches a BackPress,
                                    // which passes DialogRequest.Check to emitValue.
                                    onEvent(SignUpAction.BackPress)
                                }
                            updateUiState {
                                copy(
                                    loading = false,
                                    dialogConfiguration = configuration,
                                )
                            }
                        }
                        EmailCheckResult.INVALID -> {
                            val message =
                                stringResource.getString(StringResourceIds.something_went_wrong_please_try_again)
                            val configuration =
                                dialogProvider.messageDialog(
                                    StringResourceIds.error_exclamation,
                                    message,
                                    {
                                        clearDialogState()
                                    },
                                )
                            updateUiState {
                                copy(
                                    loading = false,
                                    dialogConfiguration = configuration,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun sendActivationCode() {
        // Clears any validation error shown from input before the request starts.
        updateUiState { copy(loading = true, errorMessage = null) }
        profileApi.changePassword(
            currentState().email,
            ActivationType.ACTIVATION.key,
        ).collect { request ->
            when (request) {
                NetworkRequest.LoadingResult -> {
                    updateUiState { copy(loading = true) }
                }
                is NetworkRequest.Error, is NetworkRequest.Failed -> {
                    val message =
                        stringResource.getString(StringResourceIds.something_went_wrong_please_try_again)
                    val dialogConfiguration =
                        dialogProvider.errorDialog(message) {
                            clearDialogState()
                        }
                    updateUiState {
                        copy(
                            loading = false,
                            dialogConfiguration = dialogConfiguration,
                        )
                    }
                }
                is NetworkRequest.Success<*> -> {
                    updateUiState { copy(loading = false) }
                    // The when yields a string id for a failure, or null when navigation has been
                    // requested, so one dialog path below serves every failure status.
                    val messageId = when ((request.value as VerificationStatus).success) {
                        ResetStatus.SUCCESS -> {
                            emitValue {
                                DialogRequest.Navigate(
                                    NavigationDestination(
                                        VerificationScreenDestination.createRoute(
                                            currentState().email,
                                            ScreenType.SIGN_UP,
                                        ),
                                    ),
                                )
                            }
                            null
                        }
                        // An unverified user and an invalid email both get the same
                        // incorrect-email-or-password message.
                        ResetStatus.UN_VERIFIED_USER,
                        ResetStatus.INVALID_EMAIL,
                        -> StringResourceIds.incorrect_email_or_password_please_try_again
                        ResetStatus.EXCEED_LIMIT -> StringResourceIds.code_limit_reached_today
                        ResetStatus.INVALID -> StringResourceIds.something_went_wrong_please_try_again
                    }
                    // Only a non-null id means a failure; SUCCESS has already navigated and shows
                    // no dialog.
                    if (messageId != null) {
                        val message = stringResource.getString(messageId)
                        val configuration = dialogProvider.errorDialog(
                            message,
                            {
                                clearDialogState()
                            },
                        )
                        // loading was already set to false at the start of this branch, so only
                        // the dialog is added here.
                        updateUiState { copy(dialogConfiguration = configuration) }
                    }
                }
            }
        }
    }

    fun showValidationError(inputValidation: InputValidation?) {
        // A null result means all fields are valid, so any shown message is removed.
        if (inputValidation == null) {
            updateUiState { copy(errorMessage = null) }
            return
        }
        val message =
            when (inputValidation) {
                InputValidation.INVALID_NAME -> {
                    StringResourceIds.enter_a_valid_name
                }
                // An empty email and an invalid email share one message.
                InputValidation.INVALID_EMAIL,
                InputValidation.EMPTY_EMAIL,
                -> {
                    StringResourceIds.enter_a_valid_email
                }
                // EMPTY_VERIFY_PASSWORD and PASSWORD_NOT_MATCH are mapped here even though
                // validateInput in this class never returns them.
                InputValidation.WEAK_PASSWORD,
                InputValidation.EMPTY_PASSWORD,
                InputValidation.EMPTY_VERIFY_PASSWORD,
                InputValidation.PASSWORD_NOT_MATCH,
                -> {
                    StringResourceIds.weak_password
                }
                InputValidation.EMPTY_NAME -> StringResourceIds.please_enter_name
            }
        updateUiState { copy(errorMessage = stringResource.getString(message)) }
    }

    private fun isValidEmail(input: String): Boolean {
        val regex = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,100}\$".toRegex()
        return regex.matches(input)
    }

    // At least one letter, one digit and one special character, 8 to 100 characters long.
    private fun isValidPassword(input: String): Boolean {
        // The whole string must consist of letters, digits and the listed symbols, so a space or a
        // non-ASCII letter makes it fail. "abc12345" fails for lack of a symbol, while "abc1234!"
        // passes at exactly 8 characters.
        val regex =
            "^(?=.*[A-Za-z])(?=.*\\d)(?=.*[!@#$%\\^&\\*\\(\\)_\\+\\-=\\[\\]{};':\"\\\\|,.<>\\/?])[A-Za-z\\d!@#$%\\^&\\*\\(\\)_\\+\\-=\\[\\]{};':\"\\\\|,.<>\\/?]{8,100}\$".toRegex()
        return regex.matches(input)
    }

    private fun isValidName(input: String): Boolean {
        // Matches any string of at least one character, including whitespace and line breaks.
        val regex = "^[\\s\\S]+\$".toRegex()
        return regex.matches(input)
    }

    /**
     * Sets the dialog and clears loading in a single state update.
     */
    private fun showDialog(configuration: DialogConfiguration) {
        updateUiState {
            copy(
                loading = false,
                dialogConfiguration = configuration,
            )
        }
    }

    private fun clearDialogState() {
        updateUiState { copy(dialogConfiguration = null) }
    }
}
