package app.signup

/**
 * Why a profile form (sign up, log in, forgotten or new password, edit profile) cannot be sent.
 * Each screen maps the value to its error text.
 */
enum class InputValidation {
    EMPTY_NAME,
    INVALID_NAME,
    EMPTY_EMAIL,
    INVALID_EMAIL,
    EMPTY_PASSWORD,
    WEAK_PASSWORD,
    EMPTY_VERIFY_PASSWORD,
    PASSWORD_NOT_MATCH,
}
