/*
 * Carries an integer success code and a description for a feedback result.
 */
package app.account

data class FeedbackStatus (
    val success: Int,
    val description: String,
)
