/*
 * Pairs a contact with the path of its saved image, if any.
 */
package app.migration.sync

import com.zalrozo.migration.internal.models.Contact

data class ContactModel(
    val contact: Contact,
    val imagePath: String?
)
