package app.updatepassword

/** Why the new-password form can't be sent yet. */
enum class InputValidation {
    EMPTY_PASSWORD,
    WEAK_PASSWORD,
    EMPTY_VERIFY_PASSWORD,
    PASSWORD_NOT_MATCH,
}
