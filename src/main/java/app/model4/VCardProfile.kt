/*
 * Keeps nullable name, title and company for a scanId; id defaults to 0 when omitted.
 */
package app.model4

data class VCardProfile(
    val id: Long = 0,
    val scanId: Long,
    val fullName: String?,
    val title: String?,
    val company: String?
)
