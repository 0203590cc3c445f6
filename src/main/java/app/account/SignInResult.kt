package app.account

/**
 * The answer to a sign-in request: its status, the server's message, and on success the access
 * token and the signed-in user's details.
 */
data class SignInResult(
    val status: SignInStatus,
    val description: String,
    val token: String?,
    val userDetails: UserDetails?,
) {
    /**
     * The sign-in outcome, from the response code: VERIFIED (200), REFRESHED (201),
     * INVALID_CREDENTIALS (401), UN_VERIFIED (403, the e-mail is not verified yet),
     * USER_NOT_FOUND (404), ERROR for any other code.
     */
    enum class SignInStatus {
        VERIFIED,
        REFRESHED,
        INVALID_CREDENTIALS,
        UN_VERIFIED,
        USER_NOT_FOUND,
        ERROR,
    }

    data class UserDetails(
        val userId: String,
        val name: String,
        val email: String,
        val profileUrl: String?,
    )
}
