package app.account

/**
 * This class represents a sign up request
 *
 * @param success Represents the status for the application verification response
 * @param description The description from the verification response
 */
data class SignUp(
    val success: EmailCheckResult,
    val description: String
)
