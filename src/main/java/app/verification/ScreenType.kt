package app.verification

/**
 * Which flow the e-mail verification screen belongs to: finishing a sign-up, or confirming the
 * e-mail before a new password is set. Passed to the screen as a navigation argument.
 */
enum class ScreenType {
    SIGN_UP,
    UPDATE_PASSWORD,
}
