/*
 * Drives a login screen by keeping a LoginState current and sending one-shot navigation requests.
 * Each typed character is trimmed, checked and stored, which enables or disables the action button
 * and sets an inline error. Sign-in collects a network flow from AccountApi. A verified result
 * stores the token, downloads an optional profile image, saves a UserProfile and only then
 * navigates to the profile screen. An unverified result shows a dialog that can request an
 * activation code and open verification, and every error dialog is removed from state by
 * resetUiState when dismissed.
 */
package com.zalrozo.profile.ui.ui.login

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import app.account.ResetStatus
import app.account.SignInResult
import app.account.VerificationStatus
import app.login.CredentialsInput
import app.login.InputValidation
import app.login.LoginState
import app.navigation3.ActivationType
import app.navigation3.NavigationDestination
import app.profile.ui.DialogConfigFactory
import app.profile.ui.DialogRequest
import app.repository5.ProfileStore
import app.resources.StringResource
import app.storage3.AccountApi
import app.storage3.FileDownloader
import repository.FileDownloadRepository
import app.verification.ScreenType
import com.zalrozo.beam.core.api.model.UserProfile
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.util.NetworkRequest
import destinations2.EmailScreenDestination
import destinations2.ProfileScreenDestination
import destinations2.SignUpScreenDestination
import destinations2.VerificationScreenDestination
import kotlinx.coroutines.launch
import app.resources3.StringResourceIds
import ui.base.FlowViewModel
import java.io.File

/**
 * Screen state goes out through updateState, and navigation goes out through emitValue. Dialogs
 * exist only as the dialogConfiguration field of the state, so any dialog shown here must later be
 * cleared by setting that field back to null.
 */
class LoginViewModel(
    private val profileApi: AccountApi,
    private val fileDownloader: FileDownloadRepository,
    private val appSecrets: ProfileStore,
    private val stringResource: StringResource,
    private val dialogProvider: DialogConfigFactory
) : FlowViewModel<LoginState>(),
    DefaultLifecycleObserver {

    /**
     * Starts from the default LoginState, so the fields that onInputChanged and the sign-in flows
     * update begin at LoginState's own defaults.
     */
    override fun initialState(): LoginState {
        return LoginState()
    }

    /**
     * Passed as the dismiss callback to every dialog built here. Without it the
     * dialogConfiguration would stay in state and the dialog would keep reappearing.
     */
    private fun resetUiState() {
        updateState {
            it.copy(dialogConfiguration = null)
        }
    }

    /**
     * Checks run in order and the first failure wins, so blank email plus blank password gives
     * EMPTY_EMAIL. A null result means the input is acceptable.
     */
    private fun validateInput(email: String, password: String): InputValidation? {
        return when {
            email.isBlank() -> InputValidation.EMPTY_EMAIL
            !email.isValidEmail() -> InputValidation.INVALID_EMAIL
            password.isBlank() -> InputValidation.EMPTY_PASSWORD
            else -> null
        }
    }

    private fun String.isValidEmail(): Boolean {
        val emailRegex = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,100}\$".toRegex()
        return this.matches(emailRegex)
    }

    /**
     * The token is stored before any profile work starts. If userDetails is null, no profile is
     * saved and no navigation is emitted.
     */
    private suspend fun handleLoginInfo(loginInfo: SignInResult) {
        val userInfo = loginInfo.userDetails
        loginInfo.token?.let {
            appSecrets.setUserId(it)
        }

        userInfo?.let {
            loadUserProfile(userInfo = it)
        }
    }

    private suspend fun saveUserProfile(
        userInfo: SignInResult.UserDetails,
        downloadedFile: File? = null
    ) {
        // isVerified is set to true for every profile saved here. profileUrl holds the local
        // absolute path of the downloaded image, or null when nothing was downloaded.
        val profile = UserProfile(
            id = userInfo.userId,
            name = userInfo.name,
            email = userInfo.email,
            profileUrl = downloadedFile?.absolutePath,
            isVerified = true
        )
        // The profile is persisted before the navigation request is emitted, so the profile screen
        // opens only after saveProfile returns.
        appSecrets.saveProfile(profile)
        emitValue(route = { DialogRequest.Navigate(NavigationDestination(ProfileScreenDestination, true)) })
    }


    private fun onInputChanged(input: CredentialsInput, text: String) {
        // Text longer than 100 characters is dropped completely, so the state keeps its previous
        // value for both fields.
        if (text.length > 100) return // Limit input length

        val (email, password) = when (input) {
            CredentialsInput.EMAIL -> text.trim() to state.value.password
            CredentialsInput.PASSWORD -> state.value.email to text
        }

        val validation = validateInput(email, password)

        // The button is enabled only when validation passed. errorMessage is cleared here and then
        // set again by showValidationError just below.
        updateState { currentState ->
            currentState.copy(
                email = email.trim(),
                password = password.trim(),
                isActionButtonEnabled = validation == null,
                inputValidation = validation,
                errorMessage = null
            )
        }

        // Runs after the update above, so its errorMessage replaces the null written there.
        showValidationError(validation)
    }

    /**
     * Requests an activation code for the email held in state and shows loading while the flow
     * runs. On SUCCESS it navigates to the verification screen in SIGN_UP mode; any other status
     * becomes an error dialog.
     */
    private suspend fun sendActivationCode() {
        updateState {
            it.copy(
                loading = true,
                errorMessage = null
            )
        }

        profileApi.changePassword(
            currentState().email,
            ActivationType.ACTIVATION.key
        ).collect { request ->
            when (request) {
                NetworkRequest.LoadingResult -> {
                    updateState { currentState ->
                        currentState.copy(
                            loading = true
                        )
                    }
                }

                is NetworkRequest.Error,
                is NetworkRequest.Failed -> {
                    showError()
                }

                is NetworkRequest.Success -> {
                    updateState { currentState ->
                        currentState.copy(
                            loading = false
                        )
                    }

                    // The cast assumes this flow's Success always carries a VerificationStatus,
                    // and a different type would throw here.
                    val result = request.value as VerificationStatus
                    // Maps each ResetStatus to a message id, or to null after navigating.
                    // UN_VERIFIED_USER and INVALID_EMAIL share the same message.
                    val errorMessage = when(result.success) {
                        ResetStatus.SUCCESS -> {
                            emitValue(route = {
                                DialogRequest.Navigate(
                                    NavigationDestination(
                                        VerificationScreenDestination.createRoute(
                                            currentState().email,
                                            ScreenType.SIGN_UP
                                        )
                                    )
                                )
                            })
                            null
                        }
                        ResetStatus.EXCEED_LIMIT -> {
                            StringResourceIds.code_limit_reached_today
                        }
                        ResetStatus.UN_VERIFIED_USER,
                        ResetStatus.INVALID_EMAIL -> {
                            StringResourceIds.incorrect_email_or_password_please_try_again
                        }
                        ResetStatus.INVALID -> {
                            StringResourceIds.something_went_wrong_please_try_again
                        }
                    }

                    // A dialog is built only for the non-success outcomes. Loading was already
                    // cleared above, so only the dialog is added here.
                    errorMessage?.let {
                        val message = stringResource.getString(it)
                        val dialogConfiguration = dialogProvider.errorDialog(
                            message,
                            { resetUiState() }
                        )
                        updateState { currentState ->
                            currentState.copy(dialogConfiguration = dialogConfiguration)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared handler for Error and Failed network results in both flows. It stops loading and
     * shows the generic message with a dismiss that clears the dialog.
     */
    private fun showError() {
        val message = stringResource.getString(StringResourceIds.something_went_wrong_please_try_again)
        val dialogConfiguration = dialogProvider.errorDialog(
            message,
            { resetUiState() }
        )

        updateState { currentState ->
            currentState.copy(
                loading = false,
                dialogConfiguration = dialogConfiguration
            )
        }
    }

    /**
     * Sends the email and password from state, which onInputChanged has already trimmed. The
     * result status decides whether the flow saves a profile, shows a dialog or reports an error.
     */
    private suspend fun loginWithCredentials() {
        updateState {
            it.copy(
                loading = true,
                errorMessage = null
            )
        }

        profileApi.login(
            currentState().email,
            currentState().password
        ).collect { request ->
            when (request) {
                NetworkRequest.LoadingResult -> {
                    updateState { currentState ->
                        currentState.copy(
                            loading = true
                        )
                    }
                }

                is NetworkRequest.Error,
                is NetworkRequest.Failed -> {
                    showError()
                }

                is NetworkRequest.Success -> {
                    // The cast assumes the login flow's Success always wraps a SignInResult.
                    val result = request.value as SignInResult
                    when (result.status) {
                        // loading is not cleared here, because loadUserProfile turns it off once
                        // the image download settles or is skipped.
                        SignInResult.SignInStatus.VERIFIED, SignInResult.SignInStatus.REFRESHED -> {
                            handleLoginInfo(loginInfo = result)
                        }

                        SignInResult.SignInStatus.UN_VERIFIED -> {
                            updateState { currentState ->
                                currentState.copy(
                                    loading = false
                                )
                            }

                            // onVerify clears the current dialog first, then starts
                            // sendActivationCode in a new coroutine because the callback itself is
                            // not a suspend function.
                            val dialogConfiguration = dialogProvider.pendingVerificationDialog(
                                onVerify = {
                                    resetUiState()
                                    viewModelScope.launch {
                                        sendActivationCode()
                                    }
                                },
                                onDismiss = { resetUiState() }
                            )

                            showDialog(configuration = dialogConfiguration)
                        }

                        // USER_NOT_FOUND and INVALID_CREDENTIALS show the same message.
                        SignInResult.SignInStatus.USER_NOT_FOUND, SignInResult.SignInStatus.INVALID_CREDENTIALS -> {
                            val errorMsg = stringResource.getString(StringResourceIds.incorrect_email_or_password_please_try_again)
                            val dialogConfiguration = dialogProvider.errorDialog(
                                errorMsg,
                                { resetUiState() }
                            )

                            updateState { currentState ->
                                currentState.copy(
                                    loading = false,
                                    dialogConfiguration = dialogConfiguration
                                )
                            }

                        }

                        SignInResult.SignInStatus.ERROR -> {
                            val errorMsg = stringResource.getString(StringResourceIds.something_went_wrong_please_try_again)
                            val dialogConfiguration = dialogProvider.errorDialog(
                                errorMsg,
                                { resetUiState() }
                            )

                            updateState { currentState ->
                                currentState.copy(
                                    loading = false,
                                    dialogConfiguration = dialogConfiguration
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When a profileUrl exists, the image is downloaded as "user_profile_image.jpg" under
     * "Profile". Success, Error and Failed all end in saveUserProfile, so a failed download still
     * completes the login without an image.
     */
    private suspend fun loadUserProfile(userInfo: SignInResult.UserDetails) {
        userInfo.profileUrl?.let { imageUrl ->
            fileDownloader.downloadFile(
                imageUrl,
                "user_profile_image.jpg",
                "Profile"
            ).collect { request ->
                when (request) {
                    NetworkRequest.LoadingResult -> {
                        updateState { currentState ->
                            currentState.copy(loading = true)
                        }
                    }

                    is NetworkRequest.Error,
                    is NetworkRequest.Failed -> {
                        updateState { currentState ->
                            currentState.copy(loading = false)
                        }
                        // profileUrl is nulled in the copy, and no downloadedFile is passed, so
                        // the saved profile has no image path.
                        saveUserProfile(userInfo = userInfo.copy(profileUrl = null))
                    }

                    is NetworkRequest.Success -> {
                        updateState { currentState ->
                            currentState.copy(loading = false)
                        }
                        val downloadedFile = request.value
                        saveUserProfile(
                            userInfo = userInfo,
                            downloadedFile = downloadedFile.file
                        )
                    }
                }
            }
        } ?: run {
            // With no image URL there is nothing to download, so loading stops and the profile is
            // saved right away.
            updateState { currentState ->
                currentState.copy(loading = false)
            }
            saveUserProfile(userInfo)
        }
    }

    /**
     * Used by the UN_VERIFIED branch to stop loading and show the given dialog in a single state
     * update.
     */
    private fun showDialog(configuration: DialogConfiguration) {
        updateState { currentState ->
            currentState.copy(
                loading = false,
                dialogConfiguration = configuration
            )
        }
    }

    private fun showValidationError(inputValidation: InputValidation?) {
        // Any failed validation shows the same message
        val errorMessage = when (inputValidation) {
            // Null validation clears any earlier inline error.
            null -> null

            else -> stringResource.getString(StringResourceIds.enter_a_valid_email)
        }

        updateState {
            it.copy(errorMessage = errorMessage)
        }
    }

    /**
     * Every event runs in viewModelScope. SignIn suspends in that coroutine until the login flow
     * finishes collecting.
     */
    fun onEvent(event: LoginAction) {
        viewModelScope.launch {
            when (event) {
                LoginAction.BackPress -> {
                    // Back press sends DialogRequest.Check rather than a navigation destination.
                    emitValue(route = { DialogRequest.Check })
                }
                is LoginAction.OnInputChanged -> {
                    onInputChanged(input = event.input, text = event.text)
                }

                LoginAction.SignIn -> {
                    loginWithCredentials()
                }

                LoginAction.SignUp -> emitValue(route = {
                    DialogRequest.Navigate(NavigationDestination(SignUpScreenDestination))
                })

                LoginAction.ForgotPassword -> {
                    emitValue(route = {
                        DialogRequest.Navigate(NavigationDestination(EmailScreenDestination))
                    })
                }

                is LoginAction.OnHidePassword -> {
                    // Stores the visibility flag exactly as the event carries it, without toggling
                    // the current value.
                    updateState { currentState ->
                        currentState.copy(
                            hidePassword = event.hidePassword
                        )
                    }
                }
            }
        }
    }

    companion object
}
