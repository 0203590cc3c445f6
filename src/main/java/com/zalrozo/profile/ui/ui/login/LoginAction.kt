/*
 * Closed set of user events for a sign-in screen, which a handler can match exhaustively with
 * when.
 */
package com.zalrozo.profile.ui.ui.login

import app.login.CredentialsInput

sealed interface LoginAction {
    data object BackPress : LoginAction
    data object ForgotPassword : LoginAction
    data class OnInputChanged(val input: CredentialsInput, val text: String) : LoginAction
    /**
     * Carries the wanted visibility state as a value, not a bare toggle.
     */
    data class OnHidePassword(val hidePassword: Boolean) : LoginAction
    data object SignIn : LoginAction
    data object SignUp : LoginAction
}
