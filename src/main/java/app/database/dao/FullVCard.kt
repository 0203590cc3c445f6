/*
 * Bundles one VCardProfile with untyped phone, email and address lists.
 */
package app.database.dao

import app.model4.VCardProfile

data class FullVCard(
    val profile: VCardProfile,

    val phoneNumbers: List<Any>,

    val emails: List<Any>,

    val addresses: List<Any>
)
