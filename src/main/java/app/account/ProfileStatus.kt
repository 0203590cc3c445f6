package app.account

/**
 * This class represents the result of a profile check request
 *
 * @param success Represents the status for the application verification response
 * @param description The description from the verification response
 */
data class ProfileStatus(
    val success: EmailVerificationStatus,
    val description: String
)
