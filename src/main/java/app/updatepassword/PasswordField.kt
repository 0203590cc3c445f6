package app.updatepassword

/** The two fields of the new-password form. */
enum class PasswordField {
    PASSWORD,
    VERIFY_PASSWORD,
}
