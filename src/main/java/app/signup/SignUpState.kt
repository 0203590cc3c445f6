/*
 * Holds the sign-up screen state: form fields, loading and password-visibility flags, button
 * enablement, validation result, error text and optional dialog. Defaults describe a blank form
 * with the password hidden, the button disabled and validation preset to EMPTY_EMAIL.
 */
package app.signup

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class SignUpState(
    val signUpData: List<SignUpItem>,
    val loading: Boolean = false,
    val hidePassword: Boolean = true,
    val name: String = "",
    val email: String = "",
    val password: String = "",
    val isActionButtonEnabled: Boolean = false,
    val inputValidation: InputValidation? = InputValidation.EMPTY_EMAIL,
    val errorMessage: String? = null,
    val dialogConfiguration: DialogConfiguration? = null
)
