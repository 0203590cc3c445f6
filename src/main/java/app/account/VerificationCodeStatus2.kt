package app.account

/**
 * This class represents the returned status of when the user submits a verification code
 *
 * @param success Represents the status for the application verification response
 * @param description The description from the verification response
 */
data class VerificationCodeStatus2(
    val success: VerificationCodeStatus,
    val description: String
) {
    // Reported under the name of the verification code status response
    override fun toString(): String =
        "VerificationCodeStatus(success=$success, description=$description)"
}
