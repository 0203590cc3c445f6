/*
 * Drives the edit-profile screen by seeding its state from the profile passed as a navigation
 * argument, validating name edits, swapping in a locally saved image and uploading the result. UI
 * events come in through onEvent. One-off requests such as DialogRequest.Check go out through
 * emitValue, while lasting changes go through updateUiState. A failed image save or upload becomes
 * an error-dialog configuration whose dismiss callback removes it again. After the server reports
 * SUCCESS, the trimmed name and current image path are written to the profile store, and only then
 * is the check request emitted.
 */
package com.zalrozo.profile.ui.ui.profile.edit

import app.account.EmailVerificationStatus
import app.account.ProfileStatus
import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import app.storage3.AccountApi
import ui.base.FlowViewModel
import com.zalrozo.beam.core.api.model.UserProfile
import com.zalrozo.common.util.NetworkRequest
import destinations2.EditProfileScreenDestination
import app.profile.ui.DialogConfigFactory
import app.profile.ui.DialogRequest
import app.core.dispatch.DispatcherProvider
import editprofile.InputValidation
import editprofile.ProfileState
import app.profile2.saveProfileImage
import kotlinx.coroutines.launch
import app.resources3.StringResourceIds
import app.repository5.ProfileStore
import strings.StringResource

/**
 * ViewModel for the edit profile screen.
 */
class EditProfileScreenViewModel constructor(
    private val dispatcher: DispatcherProvider,
    private val profileApi: AccountApi,
    private val appSecrets: ProfileStore,
    private val stringResource: StringResource,
    private val dialogProvider: DialogConfigFactory,
    savedStateHandle: SavedStateHandle,
) : FlowViewModel<ProfileState>(), DefaultLifecycleObserver {
    /**
     * Profile read from the navigation arguments; its id is reused when saving, and its fields
     * seed the form.
     */
    private val userProfile =
        EditProfileScreenDestination.fromSavedStateHandle(
            savedStateHandle,
        ).userProfile

    /**
     * Pre-fills name, email and picture; every other field keeps its initialState default.
     */
    init {
        updateUiState {
            copy(
                name = userProfile.name,
                email = userProfile.email,
                profileUrl = userProfile.profileUrl,
            )
        }
    }

    override fun initialState(): ProfileState = ProfileState()

    /**
     * Every error dialog built here gets this as its dismiss callback, so closing the dialog
     * clears it from state.
     */
    private fun clearDialog() {
        updateUiState { copy(dialogConfiguration = null) }
    }

    /**
     * Empty or whitespace-only input yields EMPTY_NAME, and a null result means the name is
     * accepted.
     */
    fun validateName(name: String): InputValidation? =
        when {
            name.isBlank() -> InputValidation.EMPTY_NAME
            !name.isNonEmpty() -> InputValidation.INVALID_NAME
            else -> null
        }

    /**
     * [\\s\\S] matches any character, so the pattern accepts any string of one or more characters,
     * line breaks included.
     */
    fun String.isNonEmpty(): Boolean = this.matches("^[\\s\\S]+$".toRegex())

    fun onEvent(event: UiEvent) {
        // Each event gets its own coroutine, so a Save that is collecting its upload does not hold
        // back later events.
        viewModelScope.launch {
            when (event) {
                UiEvent.BackPress -> {
                    // Back press does not navigate here; it only emits DialogRequest.Check for the
                    // screen to act on.
                    emitValue { DialogRequest.Check }
                }

                UiEvent.Save -> saveProfile()
                is UiEvent.OnInputChanged -> onNameChanged(event.text)
                UiEvent.LaunchImageChooser -> {
                    emitValue { DialogRequest.Other("Image Chooser") }
                }
            }
        }
    }

    fun processImage(context: Context, imageUri: Uri, width: Int, height: Int) {
        // Runs on the io dispatcher, and the current URL is captured before it is cleared so it
        // can be restored on failure.
        viewModelScope.launch(dispatcher.io) {
            val previousUrl = currentState().profileUrl
            // profileUrl is null while processing, and both branches below reset loading and set a
            // URL again.
            updateUiState { copy(loading = true, profileUrl = null) }
            val file = saveProfileImage(
                context,
                imageUri,
                width,
                height,
            )
            // On success, state holds the local path for display and the File that saveProfile
            // uploads.
            if (file != null) {
                updateUiState {
                    copy(loading = false, profileUrl = file.absolutePath, imageFile = file)
                }
            } else {
                val configuration =
                    dialogProvider.errorDialog(
                            stringResource.getString(
                                StringResourceIds.something_went_wrong_please_try_again,
                            ),
                    ) { clearDialog() }
                updateUiState {
                    copy(loading = false, profileUrl = previousUrl, dialogConfiguration = configuration)
                }
            }
        }
    }

    /**
     * Maps a validation result to a string resource id, and a null input returns null through the
     * let.
     */
    fun getValidationMessage(inputValidation: InputValidation?): Int? =
        inputValidation?.let {
            return when (inputValidation) {
                InputValidation.EMPTY_NAME -> StringResourceIds.please_enter_name
                InputValidation.INVALID_NAME -> StringResourceIds.enter_a_valid_name
                else -> null
            }
        }

    /**
     * Called only from onEvent; an over-length edit leaves all state unchanged, including the
     * stored name.
     */
    private fun onNameChanged(name: String) {
        // Input longer than 100 characters is ignored.
        if (name.length <= 100) {
            // The length limit checks the raw text, validation uses the trimmed text, and the
            // untrimmed text is stored; for example "  " trims to "", gives EMPTY_NAME and
            // please_enter_name, and disables the action button.
            val nameValidation = validateName(name.trim())
            val nameMessageId: Int? = getValidationMessage(nameValidation)

            updateUiState {
                copy(
                    name = name,
                    errorMessage = nameMessageId?.let { messageId -> stringResource.getString(messageId) },
                    isActionButtonEnabled = nameValidation == null,
                    inputValidation = nameValidation,
                )
            }
        }
    }

    /**
     * Uploads the trimmed current name with the chosen image file, then reacts to each emission of
     * the returned flow.
     */
    private suspend fun saveProfile() {
        profileApi
            .uploadAvatar(
                appSecrets.userId!!,
                currentState().name.trim(),
                currentState().imageFile,
            ).collect {
                when (it) {
                    NetworkRequest.LoadingResult -> {
                        updateUiState { copy(loading = true) }
                    }

                    is NetworkRequest.Error,
                    is NetworkRequest.Failed,
                    -> {
                        // Error and Failed are handled alike: loading stops and the generic retry
                        // message is shown.
                        val configuration =
                            dialogProvider.errorDialog(
                                    stringResource.getString(
                                        StringResourceIds.something_went_wrong_please_try_again,
                                    ),
                            ) { clearDialog() }
                        updateUiState {
                            copy(
                                loading = false,
                                dialogConfiguration = configuration,
                            )
                        }
                    }

                    is NetworkRequest.Success -> {
                        // Loading is cleared before the status is checked, so neither outcome
                        // leaves the flag set.
                        updateUiState { copy(loading = false) }
                        // The payload is cast to ProfileStatus, and its success field decides
                        // between saving and showing an error.
                        when ((it.value as ProfileStatus).success) {
                            EmailVerificationStatus.SUCCESS -> {
                                // Keeps the original id, marks the profile verified, and uses
                                // profileUrl, which may be the local path set by processImage.
                                val profile =
                                    UserProfile(
                                        id = userProfile.id,
                                        name = currentState().name.trim(),
                                        email = currentState().email,
                                        profileUrl = currentState().profileUrl,
                                        isVerified = true,
                                    )
                                // The profile is stored locally only after the server reports
                                // SUCCESS.
                                appSecrets.saveProfile(profile)
                                emitValue { DialogRequest.Check }
                            }

                            // Shows the error dialog only; the stored profile stays unchanged.
                            EmailVerificationStatus.INVALID -> {
                                val configuration =
                                    dialogProvider.errorDialog(
                                            stringResource.getString(
                                                StringResourceIds.something_went_wrong_please_try_again,
                                            ),
                                    ) { clearDialog() }
                                updateUiState {
                                    copy(
                                        dialogConfiguration = configuration,
                                    )
                                }
                            }
                        }
                    }
                }
            }
    }
}
