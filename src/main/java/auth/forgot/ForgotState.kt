/*
 * Immutable screen state: a loading flag, the entered email, button enablement, a validation
 * result (initially EMPTY_EMAIL), and an optional error message and dialog configuration.
 */
package auth.forgot

import app.signup.InputValidation
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class ForgotState(
    val loading: Boolean = false,
    val email: String = "",
    val isActionButtonEnabled: Boolean = false,
    val inputValidation: InputValidation? = InputValidation.EMPTY_EMAIL,
    val errorMessage: String? = null,
    val dialogConfiguration: DialogConfiguration? = null,
)
