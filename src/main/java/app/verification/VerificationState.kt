/*
 * Immutable UI state for the verification screen, defaulting to sign-up with an empty code, a
 * disabled submit button and no error or dialog.
 */
package app.verification

import app.updatepassword.PasswordViewState
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import model.ActionButtonType

data class VerificationState(
    val loading: Boolean = false,
    val verificationType: ScreenType = ScreenType.SIGN_UP,
    val time: Long = 600,
    val activationCode: String = "",
    val isActionButtonEnabled: Boolean = false,
    val actionButtonType: ActionButtonType = ActionButtonType.SUBMIT,
    val viewState: PasswordViewState = PasswordViewState.VERIFICATION,
    val errorMessage: String? = null,
    val dialogConfiguration: DialogConfiguration? = null
)
