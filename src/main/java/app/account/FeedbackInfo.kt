/*
 * Carries the email, app, device and OS details, tag, scenario and optional details of a feedback
 * entry.
 */
package app.account

data class FeedbackInfo(
    val id: Int,
    val email: String,
    val appIdentifier: String,
    val operatingSystem: String,
    val phoneModel: String,
    val osVersion: String,
    val tag: String,
    val details: String?,
    val scenario: String,

    )
