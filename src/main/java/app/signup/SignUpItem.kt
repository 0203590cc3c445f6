package app.signup

/** One line of the sign-up screen's title. */
data class SignUpItem(val text: String)
