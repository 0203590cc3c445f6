/*
 * Loads contacts from JSON, saving any embedded picture first, and writes them to the contact
 * sink. Contacts with an image are inserted one at a time. The others go through a single
 * buildOperations call. sync returns the ids reported for both groups.
 */
package app.migration.sync

import app.contacts.ContactImageHelper
import app.contacts.ContactSink
import app.contacts.JsonParser
import com.zalrozo.migration.internal.models.Contact

internal class ContactSyncer(
    private val contactDatabase: ContactSink,
    private val imageHelper: ContactImageHelper,
    private val jsonParser: JsonParser
) : ContactDataManager<ContactModel> {

    /**
     * The ids of contacts with images come first, each added only when insertContact reports
     * success. The strings returned by buildOperations for the image-less contacts follow.
     */
    override suspend fun sync(items: List<ContactModel>): List<String> {
        return mutableListOf<String>().apply {
            //Insert contact with image

            items.partition { it.imagePath.isNullOrEmpty() }.let { (simpleContact, contactWithImage) ->
                simpleContact.map { it.contact }.apply {

                    // Inside this apply, this is the image-less contact list. add and addAll reach
                    // the outer result list because a read-only List has neither.
                    contactWithImage.map { contact ->
                        contactDatabase.insertContact(contact.contact, contact.imagePath)
                            .also { isSuccess ->
                                if (isSuccess) {
                                    add(contact.contact.rId)
                                }
                            }
                    }

                    addAll(contactDatabase.buildOperations(this))
                }
            }
        }
    }

    override suspend fun load(json: String): List<ContactModel> {
        return mutableListOf<ContactModel>().apply {
            // Entries that are not Contact are dropped before indexing, so the index passed to
            // saveBytes counts only kept contacts. A contact without picture data gets a null
            // image path.
            jsonParser.listFromJson(
                json,
                Contact::class.java
            ).filterIsInstance<Contact>().forEachIndexed { index, contact ->
                add(
                    ContactModel(
                        contact = contact,
                        imagePath = contact.stringPicture64?.let {
                            imageHelper.saveBytes(index, it)
                        }
                    )
                )
            }
        }
    }
}
