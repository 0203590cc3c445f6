package app.account

/** Outcome of an e-mail or profile check; 200 maps to SUCCESS. */
enum class EmailVerificationStatus {
    SUCCESS, INVALID
}
