/*
 * Holds the immutable screen state for updating a password: both inputs and their visibility,
 * loading, button enablement, validation outcome, current view step and an optional dialog.
 */
package app.updatepassword

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class UpdatePasswordState(
    val loading: Boolean = false,
    val hidePassword: Boolean = true,
    val hideVerifyPassword: Boolean = true,
    val verifyPassword: String = "",
    val password: String = "",
    val isActionButtonEnabled: Boolean = false,
    val inputValidation: InputValidation? = InputValidation.EMPTY_PASSWORD,
    val viewState: PasswordViewState = PasswordViewState.UPDATE_PASSWORD,
    val validationError: String? = null,
    val dialogConfiguration: DialogConfiguration? = null,
)
