/*
 * Holds the immutable UI state of a login form. The defaults describe an empty form: no email or
 * password, the password hidden, the action button disabled and validation set to the empty-email
 * case.
 */
package app.login

import app.signup.InputValidation
import androidx.compose.runtime.Composable
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class LoginState(
    val dialogComposable: (@Composable () -> Unit)? = null,
    val loading: Boolean = false,
    val hidePassword: Boolean = true,
    val email: String = "",
    val password: String = "",
    val isActionButtonEnabled: Boolean = false,
    val inputValidation: InputValidation? = InputValidation.EMPTY_EMAIL,
    val errorMessage: String? = null,
    val dialogConfiguration: DialogConfiguration? = null
)
