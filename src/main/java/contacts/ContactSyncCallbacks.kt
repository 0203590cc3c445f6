package contacts

import com.brabedor.module.contactcleanupcore.models.Contact

/**
 * What the cleaner's screens hand on to the processing screen: the action chosen, the contacts
 * selected for it (or the groups to merge) and the counts.
 */
interface ContactSyncCallbacks {
    fun getCurrentAction(): ContactAction

    fun getAction(): ContactAction

    fun onAction(action: ContactAction)

    fun setContactsToDelete(contacts: List<Contact>)

    fun getSelectedContacts(): List<Contact>

    fun setContactsToMerge(groups: List<List<Contact>>)

    fun getContactGroups(): List<List<Contact>>

    fun setTotalCount(count: Int)

    fun updateProcessedCount(position: Int)
}
