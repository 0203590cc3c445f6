package app.account

/** Outcome of a sign-up: new account, already verified, awaiting verification, or rejected. */
enum class EmailCheckResult {
    SUCCESS, VERIFIED_USER, UNVERIFIED_USER, INVALID
}
