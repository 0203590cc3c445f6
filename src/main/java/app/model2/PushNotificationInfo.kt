/*
 * Content of one push notification, including its action button label, drawable and intent string.
 */
package app.model2

data class PushNotificationInfo(
    val id: Int,
    val header: String,
    val description: String,
    val actionButton: String,
    val actionButtonDrawable: Int,
    val actionIntent: String
)
