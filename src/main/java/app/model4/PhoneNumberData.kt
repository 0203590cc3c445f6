/*
 * Holds one nullable phone number linked to a scan by scanId; id defaults to 0.
 */
package app.model4

data class PhoneNumberData(
    val id: Long = 0,
    val scanId: Long, val phoneNumber: String?
)
