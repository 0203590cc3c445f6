/*
 * Stores one nullable address and its type under a profileId; id defaults to 0.
 */
package app.model4

data class VCardAddress(
    val id: Long = 0,
    val profileId: Long,
    val address: String?,
    val type: String?
)
