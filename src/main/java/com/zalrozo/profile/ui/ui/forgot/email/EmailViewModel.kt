/*
 * Drives a forgot-password email screen. UI events arrive through onEvent, which launches a
 * coroutine and routes each one to input handling, the reset-code request or back navigation.
 * Typed email is trimmed, validated and written into the shared ForgotState along with the button
 * flag and an error text. Sending reads the email from the current state, asks the account API for
 * a reset code, and maps each network result to a loading flag, an error dialog or navigation to
 * the verification screen. Dialog callbacks clear the dialog from state, and some of them also
 * navigate back.
 */
package com.zalrozo.profile.ui.ui.forgot.email

import app.account.ResetStatus
import app.account.VerificationStatus
import app.navigation3.ActivationType
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import app.storage3.AccountApi
import ui.base.FlowViewModel
import com.zalrozo.common.util.NetworkRequest
import destinations2.VerificationScreenDestination
import app.profile.ui.DialogConfigFactory
import auth.forgot.ForgotState
import auth.forgot.InputValidation
import kotlinx.coroutines.launch
import app.ui.util.NavigationCommand
import resources.StringResource
import app.resources3.StringResourceIds
import app.verification.ScreenType

class EmailViewModel(
    private val profileApi: AccountApi,
    private val stringResource: StringResource,
    private val dialogProvider: DialogConfigFactory,
) : FlowViewModel<ForgotState>(), DefaultLifecycleObserver {
    override fun initialState(): ForgotState {
        return ForgotState()
    }

    private fun clearFormErrors() {
        updateUiState {
            copy(dialogConfiguration = null)
        }
    }

    /**
     * Blank input is checked before format, so "" and "   " give EMPTY_EMAIL rather than
     * INVALID_EMAIL. A null result means the address passes.
     */
    fun validateEmail(email: String): InputValidation? =
        when {
            email.isBlank() -> InputValidation.EMPTY_EMAIL
            !email.isValidEmailFormat() -> InputValidation.INVALID_EMAIL
            else -> null
        }

    fun String.isValidEmailFormat() =
        Regex(
            "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,100}\$",
        ).matches(this)

    fun onEvent(event: EmailEvent) {
        viewModelScope.launch {
            when (event) {
                is EmailEvent.EmailChanged -> {
                    onEmailChanged(event.email)
                }

                EmailEvent.SendCodeClicked -> {
                    sendPasswordResetCode()
                }

                EmailEvent.BackClicked -> {
                    emitValue {
                        NavigationCommand.NavigateBack
                    }
                }
            }
        }
    }

    fun onEmailChanged(email: String) {
        // Input longer than 100 characters is dropped without touching state, so the field keeps
        // its last accepted value. The length is measured before trimming.
        if (email.length > 100) return
        updateUiState {
            copy(
                email = email.trim(),
                isActionButtonEnabled = validateEmail(email.trim()) == null,
                inputValidation = validateEmail(email.trim()),
            )
        }
        // Runs after the update above so that it reads the validation result just stored.
        showEmailError()
    }

    suspend fun sendPasswordResetCode() {
        updateUiState { copy(loading = true) }
        // The email sent is whatever onEmailChanged last stored, already trimmed.
        profileApi.changePassword(
            currentState().email,
            ActivationType.RESET_PASSWORD.key,
        ).collect { auth ->
            when (auth) {
                is NetworkRequest.Error,
                is NetworkRequest.Failed,
                -> {
                    // Error and Failed are handled the same way: loading stops and a generic retry
                    // dialog appears. Dismissing it only clears the dialog and leaves the user on
                    // this screen.
                    val configuration =
                        dialogProvider.errorDialog(
                            stringResource.get(StringResourceIds.something_went_wrong_try_again_later),
                            { clearFormErrors() },
                        )
                    updateUiState {
                        copy(
                            loading = false,
                            dialogConfiguration = configuration,
                        )
                    }
                }

                NetworkRequest.LoadingResult -> {
                    updateUiState { copy(loading = true) }
                }

                is NetworkRequest.Success -> {
                    updateUiState { copy(loading = false) }
                    val message =
                        when ((auth.value as VerificationStatus).success) {
                            ResetStatus.SUCCESS -> {
                                emitValue {
                                    NavigationCommand.Navigate(
                                            VerificationScreenDestination.createRoute(
                                                currentState().email,
                                                ScreenType.UPDATE_PASSWORD,
                                            ),
                                    )
                                }
                                // Returns from this collect lambda invocation only, so no dialog
                                // is built for SUCCESS. Later emissions from the flow are still
                                // collected.
                                return@collect
                            }

                            ResetStatus.INVALID_EMAIL -> StringResourceIds.email_not_found_try_again
                            ResetStatus.EXCEED_LIMIT -> StringResourceIds.code_limit_reached_today
                            ResetStatus.INVALID -> StringResourceIds.something_went_wrong_please_try_again
                            ResetStatus.UN_VERIFIED_USER -> StringResourceIds.verify_your_email_incase_of_forgot_password_description
                        }
                    val configuration =
                        dialogProvider.errorDialog(
                            stringResource.get(message),
                            {
                                // Dismissing any of these status dialogs also sends the user back,
                                // unlike the network-error dialog.
                                clearFormErrors()
                                onEvent(
                                    EmailEvent.BackClicked,
                                )
                            },
                        )
                    updateUiState { copy(dialogConfiguration = configuration) }
                }
            }
        }
    }

    /**
     * Both invalid cases show the same text. Any other value, including null, clears the error
     * message.
     */
    fun showEmailError() {
        val emailError =
            when (currentState().inputValidation) {
                InputValidation.EMPTY_EMAIL,
                InputValidation.INVALID_EMAIL,
                -> stringResource.get(StringResourceIds.enter_a_valid_email)
                else -> null
            }
        updateUiState {
            copy(
                errorMessage = emailError,
            )
        }
    }
}
