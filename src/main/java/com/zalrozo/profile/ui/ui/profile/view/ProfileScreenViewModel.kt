/*
 * Backs a profile screen: it shows the stored profile and turns user events into dialogs,
 * account-deletion and logout requests, and navigation requests. Events arrive through onEvent.
 * Delete and Logout first show a confirmation dialog, and only its confirm callback starts the
 * network flow. Each flow's loading, error and success results are mapped onto the shared
 * ProfileState fields loading and dialogConfiguration. A successful delete or logout clears the
 * stored profile and then emits a navigation request to the login destination. The cached
 * userProfile field is read at construction and refreshed on every resume.
 */
package com.zalrozo.profile.ui.ui.profile.view

import app.account.EmailVerificationStatus
import app.account.ProfileStatus
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.storage3.AccountApi
import ui.base.FlowViewModel
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.util.NetworkRequest
import destinations2.EditProfileScreenDestination
import destinations2.LoginScreenDestination
import device.DeviceInfoProvider
import app.profile.ui.DialogConfigFactory
import app.profile.ui.DialogRequest
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.navigation3.NavigationDestination
import app.resources3.StringResourceIds
import app.repository5.ProfileStore
import app.profile.flags.ProfileState
import strings.StringResource

class ProfileScreenViewModel(
    private val appSecrets: ProfileStore,
    private val dialogProvider: DialogConfigFactory,
    private val profileApi: AccountApi,
    private val stringResource: StringResource,
    private val deviceInfoProvider: DeviceInfoProvider,
) : FlowViewModel<ProfileState>(), DefaultLifecycleObserver {

    /**
     * Nullable cached profile, read once at construction and replaced only by refreshUserProfile;
     * loadProfile and the Edit event both read it and do nothing when it is null.
     */
    private var userProfile = appSecrets.getProfile()

    override fun initialState(): ProfileState {
        return ProfileState()
    }

    /**
     * Setting dialogConfiguration to null is the only way a dialog is removed, so every dialog
     * callback below calls this first.
     */
    private fun dismissDialog() {
        updateUiState {
            this.copy(dialogConfiguration = null)
        }
    }

    /**
     * Also clears loading, so a dialog never appears together with the loading flag, even on paths
     * that do not reset loading themselves.
     */
    private fun showDialog(configuration: DialogConfiguration) {
        updateUiState {
            this.copy(
                dialogConfiguration = configuration,
                loading = false
            )
        }
    }

    // Deletes the current account and reports the outcome in a dialog.
    suspend fun observeProfile() {
        // If no user id is stored, an error dialog is shown and no request is made.
        val userId = appSecrets.getUserId() ?: run {
            dialogProvider.errorDialog(
                stringResource.getString(StringResourceIds.something_went_wrong_please_try_again)
            ) {
                dismissDialog()
            }.also { this@ProfileScreenViewModel.showDialog(it) }
            return
        }
        // collect suspends until the deletion flow completes, so callers must run this inside a
        // coroutine, as onEvent does through viewModelScope.launch.
        profileApi.deleteAccount(userId).collect { request ->
            when (request) {
                NetworkRequest.LoadingResult -> {
                    updateUiState {
                        this.copy(loading = true)
                    }
                }

                is NetworkRequest.Error,
                is NetworkRequest.Failed -> {
                    val message = stringResource.getString(StringResourceIds.something_went_wrong_please_try_again)

                    dialogProvider.errorDialog(message) {
                        dismissDialog()
                    }.also { this@ProfileScreenViewModel.showDialog(it) }
                }

                is NetworkRequest.Success -> {
                    updateUiState {
                        this.copy(loading = false)
                    }
                    // The success payload is cast to ProfileStatus, whose success field picks the
                    // dialog: SUCCESS leads to the deletion-warning dialog and INVALID to a
                    // generic error message dialog.
                    val profile: ProfileStatus = request.value as ProfileStatus

                    when (profile.success) {
                        EmailVerificationStatus.SUCCESS -> {
                            dialogProvider.deleteAccountWarningDialog {
                                dismissDialog()
                                appSecrets.clearProfile()
                                // The dialog callback is a plain lambda outside the collecting
                                // coroutine, so the navigation request is emitted from a new
                                // coroutine in viewModelScope.
                                viewModelScope.launch {
                                    emitValue {
                                        DialogRequest.Navigate(
                                            NavigationDestination(
                                                LoginScreenDestination,
                                                true
                                            )
                                        )
                                    }
                                }
                            }.also { this@ProfileScreenViewModel.showDialog(it) }
                        }

                        EmailVerificationStatus.INVALID -> {
                            // The title is passed as a resource id, while the message is resolved
                            // to a string here.
                            val title = StringResourceIds.error_exclamation
                            val message =
                                stringResource.getString(StringResourceIds.something_went_wrong_please_try_again)

                            val dialog =
                                dialogProvider.messageDialog(title, message) {
                                    this@ProfileScreenViewModel.dismissDialog()
                                }

                            showDialog(dialog)
                        }
                    }
                }
            }
        }
    }

    // Logs the current user out and navigates to the login screen on success.
    fun loadProfile() {
        // With no cached profile this returns silently, with no dialog and no request.
        val userId = userProfile?.id ?: return
        viewModelScope.launch {
            // Both the user id and the device's Android id are sent with the request.
            profileApi.observeStatus(userId, deviceInfoProvider.androidId())
                .onEach { request ->
                    when (request) {
                        NetworkRequest.LoadingResult -> {
                            updateUiState {
                                this.copy(loading = true)
                            }
                        }

                        is NetworkRequest.Error,
                        is NetworkRequest.Failed -> {
                            updateUiState {
                                this.copy(loading = false)
                            }
                            // Uses a literal message here, where the other error dialogs use a
                            // string resource.
                            dialogProvider.errorDialog("Failed To Logout") {
                                dismissDialog()
                            }.also { showDialog(it) }

                        }

                        is NetworkRequest.Success -> {
                            // The stored profile is cleared before the login navigation is
                            // emitted; loading is not changed on this path.
                            appSecrets.clearProfile()
                            emitValue {
                                DialogRequest.Navigate(
                                    NavigationDestination(
                                        LoginScreenDestination,
                                        true
                                    )
                                )
                            }
                        }
                    }
                }
                .collect()
        }
    }

    /**
     * Each event runs in its own coroutine in viewModelScope, and the matching compares against
     * the INSTANCE object of each event type.
     */
    fun onEvent(event: ProfileEvent) {
        viewModelScope.launch {
            when (event) {
                ProfileEvent.BackPress.INSTANCE -> {
                    emitValue { DialogRequest.Check }
                }

                ProfileEvent.Delete.INSTANCE -> {
                    dialogProvider.deleteAccountDialog(
                        {
                            dismissDialog()
                            // The confirm callback closes the confirmation dialog first and then
                            // starts the deletion in a new coroutine, because observeProfile
                            // suspends.
                            viewModelScope.launch { observeProfile() }
                        },
                        { dismissDialog() }
                    ).also { this@ProfileScreenViewModel.showDialog(it) }
                }

                ProfileEvent.Logout.INSTANCE -> {
                    dialogProvider.logoutDialog(
                        {
                            dismissDialog()
                            // loadProfile launches its own coroutine, so it can be called straight
                            // from the callback.
                            loadProfile()
                        },
                        { dismissDialog() }
                    ).also { this@ProfileScreenViewModel.showDialog(it) }
                }

                ProfileEvent.Edit.INSTANCE -> {
                    // With no cached profile this ends the coroutine without navigating; otherwise
                    // the profile is passed to createRoute to build the edit route.
                    val profile = userProfile ?: return@launch
                    emitValue {
                        DialogRequest.Navigate(
                            NavigationDestination(
                                EditProfileScreenDestination.createRoute(profile),
                            )
                        )
                    }

                }
            }
        }
    }

    /**
     * The field is re-read from the store each time. When the store has no profile, the UI state
     * keeps its previous name, email and profileUrl.
     */
    fun refreshUserProfile() {
        userProfile = appSecrets.getProfile()
        userProfile?.let { profile ->
            updateUiState {
                this.copy(
                    name = profile.name,
                    email = profile.email,
                    profileUrl = profile.profileUrl,
                )
            }
        }
    }

    /**
     * This runs only when the view model is registered as a lifecycle observer. It re-reads the
     * stored profile each time the owner resumes, so the screen reflects whatever profile is
     * stored at that moment.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        refreshUserProfile()
    }
}
