/*
 * Stores one nullable email address and its type under a profileId; id defaults to 0.
 */
package app.model4

data class VCardEmail(
    val id: Long = 0,
    val profileId: Long,
    val emailAddress: String?,
    val type: String?
)
