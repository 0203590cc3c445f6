package app.account

/** Outcome of checking a verification code. */
enum class VerificationCodeStatus {
    SUCCESS, EXPIRED, ALREADY_USED, INVALID
}
