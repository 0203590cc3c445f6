/*
 * Holds in-memory state for contact sync callbacks: the chosen action, the contacts picked for
 * deletion, the merge groups, and counters. Each setter replaces its field wholesale, and the
 * getters return what was last stored.
 */
package contacts

import com.brabedor.module.contactcleanupcore.models.Contact

class ContactSyncState : ContactSyncCallbacks {

    private var contacts: List<Contact> = emptyList()

    private var suggestions: List<List<Contact>> = emptyList()
    private var count: Int = 0
    private var position: Int = 0
    /**
     * Stays Idle until onAction is called; getCurrentAction and getAction both return this same
     * value.
     */
    private var selectedAction: ContactAction = ContactAction.Idle

    override fun getCurrentAction(): ContactAction = selectedAction

    override fun getAction(): ContactAction = selectedAction

    override fun updateProcessedCount(position: Int) {
        this.position = position
    }

    override fun setContactsToDelete(contacts: List<Contact>) {
        // Keeps the given list reference without copying; getSelectedContacts returns this same
        // list.
        this.contacts = contacts
    }

    override fun getContactGroups(): List<List<Contact>> = suggestions

    override fun getSelectedContacts(): List<Contact> = contacts

    /**
     * Fills the groups only and leaves the selected contacts untouched.
     */
    override fun setContactsToMerge(groups: List<List<Contact>>) {
        suggestions = groups
    }

    override fun setTotalCount(count: Int) {
        this.count = count
    }

    override fun onAction(selectedAction: ContactAction) {
        this.selectedAction = selectedAction
    }
}
