package app.incomplete.cleanup

import app.cleanup.option.ContactItem

/** The missing-field categories of incomplete contacts, as rows. */
interface ItemListSource {
    fun items(): List<ContactItem>
}
