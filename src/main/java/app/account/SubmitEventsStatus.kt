package app.account

/**
 * This class represents the result of an events submission
 *
 * @param success Represents the status for the application verification response
 * @param uniqueUserId The id of the user the events were submitted for
 * @param description The description from the verification response
 */
data class SubmitEventsStatus(
    val success: Int,
    val uniqueUserId: String,
    val description: String
)
