package app.signup

/** Which sign-up or profile field changed. */
enum class SignUpField {
    NAME, EMAIL, PASSWORD
}
