/*
 * Runs a feedback form. Text and checkbox callbacks update an immutable UI state and recompute
 * from both the message and the email whether submit is enabled. Submitting saves the current
 * email, the message, a resource string formatted with the current time and the log flag on the io
 * dispatcher, then collects the result updates. Each emission sets loading, and a success, error
 * or failure result opens a dialog whose callback either navigates back or clears the dialog.
 */
package com.zalrozo.beam.dashboard.activities.feedback

import androidx.lifecycle.viewModelScope
import ui.base.FlowViewModel
import calendar.CalendarSource
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.feedback2.DataSource
import app.core.dispatch.DispatcherProvider
import app.feedback3.FeedbackDialogs
import app.feedback3.FeedbackUiState
import feedback.FeedbackDialogType
import kotlinx.coroutines.launch
import resources.StringResource
import app.result.Result2
import app.ui.util.NavigationCommand
import kotlinx.coroutines.flow.Flow
import text.formatWith
import app.resources3.StringResourceIds
import validation.InputValidator
import validation.ValidationType

class FeedbackViewModel(
    val stringResource: StringResource,
    val dispatcher: DispatcherProvider,
    val dashboardRepository: DataSource,
    val feedbackDialogProvider: FeedbackDialogs,
    val emailValidator: InputValidator
) : FlowViewModel<FeedbackUiState>() {

    override fun initialState(): FeedbackUiState = FeedbackUiState()

    fun onAttachLogsToggled() {
        updateUiState { copy(attachLogs = attachLogs.not()) }
    }

    fun onEmailChanged(emailChar: CharSequence?) {
        // A null input is stored as an empty string, which isValidForm rejects, so submit stays
        // disabled.
        val email = emailChar?.toString() ?: ""
        // Validity pairs the new email with the stored message, because the other field has not
        // changed.
        updateUiState {
            copy(
                email = email,
                submitButtonEnabled = isValidForm(feedback = this.message, email = email)
            )
        }
    }

    fun onFeedbackChanged(feedbackChar: CharSequence?) {
        val feedback = feedbackChar?.toString() ?: ""
        updateUiState {
            copy(
                message = feedback,
                submitButtonEnabled = isValidForm(feedback = feedback, email = this.email)
            )
        }
    }

    fun showDialog(dialogType: FeedbackDialogType) {
        // The success dialog's callback launches a coroutine to emit a navigate-back command,
        // while the error dialog's callback removes the dialog and clears loading.
        val config: DialogConfiguration = when (dialogType) {
            FeedbackDialogType.SUCCESS -> {
                feedbackDialogProvider.createRatingDialog {
                    viewModelScope.launch {
                        emitValue { NavigationCommand.NavigateBack }
                    }
                }
            }
            FeedbackDialogType.ERROR -> feedbackDialogProvider.createErrorDialog(
                {
                    updateUiState {
                        copy(
                            loading = false,
                            dialogConfiguration = null
                        )
                    }
                }
            )
        }
        // Showing either dialog also switches loading off.
        updateUiState {
            copy(
                loading = false,
                dialogConfiguration = config
            )
        }
    }

    /**
     * A blank message or email fails before the validator is asked, e.g. a message of "  " returns
     * false whatever the email is.
     */
    private fun isValidForm(feedback: String, email: String): Boolean {
        if (feedback.isNullOrBlank()) {
            return false
        }

        if (email.isNullOrBlank()) {
            return false
        }

        return emailValidator.isValid(email, ValidationType.EMAIL)
    }

    fun onSubmitFeedbackClicked() {
        // The email, message and log flag are read from the state when save is called.
        viewModelScope.launch(dispatcher.io) {
            @Suppress("UNCHECKED_CAST")
            (dashboardRepository.save(
                state.value.email,
                state.value.message,
                stringResource.getString(StringResourceIds.feedback).formatWith(
                    CalendarSource.now()
                ),
                state.value.attachLogs
            ) as Flow<Result2>).collect { value: Result2 ->
                updateUiState { copy(loading = value is Result2.Loading) }

                // Error and Failure both lead to the error dialog, and Loading only updates the
                // loading flag above.
                return@collect when (value) {
                    is Result2.Error,
                    is Result2.Failure -> {
                        showDialog(FeedbackDialogType.ERROR)
                    }
                    is Result2.Success -> {
                        showDialog(FeedbackDialogType.SUCCESS)
                    }
                    is Result2.Loading -> Unit
                }
            }
        }
    }
}
