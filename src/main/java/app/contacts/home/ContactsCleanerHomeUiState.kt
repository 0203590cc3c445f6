package app.contacts.home

import app.cleanup.option.IconTitleItem

/**
 * UI state for home screen.
 */
data class ContactsCleanerHomeUiState(
    val features: List<IconTitleItem>,
    val showHomeUiContent: Boolean = true,
    val loading: Boolean = false,
    val showNoContactsFoundDialog: Boolean = false,
    val contactsSize: Int = -1
)
