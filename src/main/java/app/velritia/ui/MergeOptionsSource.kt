package app.velritia.ui

import app.cleanup.option.ContactItem

/** The ways contacts can be merged, as rows. */
interface MergeOptionsSource {
    fun getMergeOptions(): List<ContactItem>
}
