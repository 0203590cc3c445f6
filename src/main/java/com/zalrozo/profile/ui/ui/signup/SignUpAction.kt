/*
 * Closed set of sign-up screen events: a field's text edit, password visibility change, submit,
 * and back navigation.
 */
package com.zalrozo.profile.ui.ui.signup

import app.signup.SignUpField

sealed interface SignUpAction {
    data class OnInputChanged(val input: SignUpField, val text: String) : SignUpAction
    data class OnHidePassword(val hidePassword: Boolean) : SignUpAction
    data object SignUp : SignUpAction
    data object BackPress : SignUpAction
}
