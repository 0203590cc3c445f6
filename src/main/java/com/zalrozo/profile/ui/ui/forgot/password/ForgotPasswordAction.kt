/*
 * Closed set of user events for a password-reset screen, so a handler can match every case
 * exhaustively with when.
 */
package com.zalrozo.profile.ui.ui.forgot.password

import app.updatepassword.PasswordField

sealed interface ForgotPasswordAction {
    data object BackPress : ForgotPasswordAction
    /**
     * Tells which password field changed, together with its text.
     */
    data class OnInputChanged(val input: PasswordField, val text: String) :
        ForgotPasswordAction

    data class OnHidePassword(val hidePassword: Boolean) : ForgotPasswordAction
    data class OnHideVerifyPassword(val hidePassword: Boolean) : ForgotPasswordAction
    data object UpdatePassword : ForgotPasswordAction
}
