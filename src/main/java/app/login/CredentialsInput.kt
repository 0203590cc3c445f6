package app.login

/** Which login field changed. */
enum class CredentialsInput {
    EMAIL, PASSWORD
}
