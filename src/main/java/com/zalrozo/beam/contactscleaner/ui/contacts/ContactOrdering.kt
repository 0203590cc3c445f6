package com.zalrozo.beam.contactscleaner.ui.contacts

import com.brabedor.module.contactcleanupcore.models.Contact

// Orders contact groups by the name of the first contact in each group.
class ContactOrdering : Comparator<Pair<String, List<Contact>>> {
    override fun compare(o1: Pair<String, List<Contact>>, o2: Pair<String, List<Contact>>): Int {
        // first() throws when a group's list is empty, so every group needs a contact.
        return compareValues(o1.second.first().name, o2.second.first().name)
    }
}
