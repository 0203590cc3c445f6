package app.account

/** Outcome of a reset-code request. */
enum class ResetStatus {
    SUCCESS, INVALID_EMAIL, UN_VERIFIED_USER, EXCEED_LIMIT, INVALID
}
