package contacts

/**
 * Holds only the most recently set values; each setter replaces the previous one, and lists are
 * stored as passed, without copying.
 */
class ContactSyncState : ContactSyncStore {

    private var contacts: List<Any> = emptyList()

    private var suggestions: List<Any> = emptyList()
    private var count: Int = 0
    private var position: Int = 0
    /**
     * Starts as Idle, so a read before any set still returns an action.
     */
    private var selectedAction: ContactAction = ContactAction.Idle

    override fun getSelectedAction(): ContactAction = selectedAction

    override fun setPosition(position: Int) {
        this.position = position
    }

    override fun setContacts(contacts: List<Any>) {
        this.contacts = contacts
    }

    override fun getSuggestions(): List<Any> = suggestions

    override fun getContacts(): List<Any> = contacts

    /**
     * Despite the parameter name, this fills suggestions only and leaves contacts untouched.
     */
    override fun setSuggestions(contacts: List<Any>) {
        suggestions = contacts
    }

    override fun setCount(count: Int) {
        this.count = count
    }

    override fun setSelectedAction(selectedAction: ContactAction) {
        this.selectedAction = selectedAction
    }
}
