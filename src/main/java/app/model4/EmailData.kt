/*
 * Holds a recipient address, subject and body linked to one scan by scanId.
 */
package app.model4

data class EmailData(
    val id: Long = 0,
    val scanId: Long, val recipientEmail: String?, val subject: String?, val body: String?
)
