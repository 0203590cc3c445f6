package app.updatepassword

/** Which step of the code check and password update a screen shows. */
enum class PasswordViewState {
    VERIFICATION,
    UPDATE_PASSWORD,
    SUCCESS,
}
