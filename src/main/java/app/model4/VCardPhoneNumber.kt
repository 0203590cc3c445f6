/*
 * Stores one nullable phone number and its type under a profileId; id defaults to 0.
 */
package app.model4

data class VCardPhoneNumber(
    val id: Long = 0,
    val profileId: Long,
    val phoneNumber: String?,
    val type: String?
)
