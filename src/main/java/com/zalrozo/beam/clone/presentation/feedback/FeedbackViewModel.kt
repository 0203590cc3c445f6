/*
 * Backs a feedback form by keeping the typed email, message and log-attach flag in FeedbackUiState
 * and enabling submit only while isFormValid passes. Submitting collects a result flow from the
 * submission dependency on the IO dispatcher. Each result sets the loading flag, and success or
 * failure puts a rating or error dialog configuration into the state. Confirming the rating dialog
 * emits a back-navigation command, and dismissing the error dialog clears the dialog.
 */
package com.zalrozo.beam.clone.presentation.feedback

import androidx.lifecycle.viewModelScope
import app.core.dispatch.DispatcherProvider
import app.feedback.FeedbackDialogType
import app.feedback.FeedbackDialogs
import app.feedback.FeedbackSubmission
import app.feedback3.FeedbackUiState
import app.result.Result2
import app.ui.util.NavigationCommand
import calendar.CalendarSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import resources.StringResource
import text.formatWith
import app.resources3.StringResourceIds
import ui.base.FlowViewModel
import validation.InputValidator
import validation.ValidationType

class FeedbackViewModel(
    private val stringResource: StringResource,
    private val dispatcher: DispatcherProvider,
    private val feedbackRepository: FeedbackSubmission,
    private val feedbackDialogProvider: FeedbackDialogs,
    private val emailValidator: InputValidator
) : FlowViewModel<FeedbackUiState>() {

    override fun initialState(): FeedbackUiState {
        return FeedbackUiState()
    }

    // Flips whether logs are attached to the submitted feedback
    fun toggleLoading() {
        updateState { it.copy(attachLogs = !it.attachLogs) }
    }

    fun onEmailChanged(emailChar: CharSequence?) {
        // A null CharSequence becomes an empty string, which isFormValid treats as blank, so the
        // submit button is disabled.
        val email = emailChar?.toString() ?: ""
        updateState { state ->
            val isValid = isFormValid(feedback = state.message, email = email)
            state.copy(
                email = email,
                submitButtonEnabled = isValid
            )
        }
    }

    fun onFeedbackChanged(feedbackChar: CharSequence?) {
        val feedback = feedbackChar?.toString() ?: ""
        updateState { state ->
            val isValid = isFormValid(feedback = feedback, email = state.email)
            state.copy(
                message = feedback,
                submitButtonEnabled = isValid
            )
        }
    }

    fun showDialog(dialogType: FeedbackDialogType) {
        val configuration = when (dialogType) {
            FeedbackDialogType.SUCCESS -> feedbackDialogProvider.createRatingDialog { confirmSuccess() }

            FeedbackDialogType.ERROR -> feedbackDialogProvider.createErrorDialog { dismissErrorDialog() }
        }
        // Showing either dialog also sets loading to false.
        updateState { it.copy(loading = false, dialogConfiguration = configuration) }
    }

    private fun confirmSuccess() {
        viewModelScope.launch {
            emitValue { NavigationCommand.NavigateBack }
        }
    }

    private fun dismissErrorDialog() {
        updateState {
            it.copy(
                loading = false,
                dialogConfiguration = null
            )
        }
    }

    fun submitFeedback() {
        viewModelScope.launch(dispatcher.io) {
            // The fields are read once when the coroutine starts, so edits made after that are not
            // part of this submission.
            val email = state.value.email
            val feedback = state.value.message
            val includesLogs = state.value.attachLogs

            // The description is the feedback string resource formatted with the current value
            // from CalendarSource.
            val feedbackDescription = stringResource.getString(StringResourceIds.feedback).formatWith(CalendarSource.now())

            @Suppress("UNCHECKED_CAST")
            (feedbackRepository.save(email, feedback, feedbackDescription, includesLogs) as Flow<Result2>)
                .collect { result ->
                    updateState { it.copy(loading = result is Result2.Loading) }

                    // Loading only sets the flag and shows nothing, while Failure and Error both
                    // lead to the error dialog.
                    when (result) {
                        is Result2.Success -> showDialog(FeedbackDialogType.SUCCESS)
                        is Result2.Failure,
                        is Result2.Error -> showDialog(FeedbackDialogType.ERROR)

                        is Result2.Loading -> {}
                    }
                }
        }
    }

    fun isFormValid(feedback: String, email: String): Boolean {
        // The checks run in order: blank message, then blank email, then the EMAIL validator, so
        // the validator never gets a blank string. For example, message "Hi" with email "  "
        // returns false without calling it.
        return if (feedback.isBlank()) {
            false
        } else if (email.isBlank()) {
            false
        } else {
            emailValidator.isValid(email, ValidationType.EMAIL)
        }
    }
}
