package app.account

/**
 * This class represents the returned status of when the user submits their email during password reset
 *
 * @param success Represents the status for the application verification response
 * @param description The description from the verification response
 */
data class VerificationStatus(
    val success: ResetStatus,
    val description: String
)
