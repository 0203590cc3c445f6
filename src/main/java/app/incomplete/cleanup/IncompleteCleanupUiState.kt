package app.incomplete.cleanup

import app.cleanup.option.ContactItem

/** The missing-field categories shown on the incomplete-contacts screen. */
data class IncompleteCleanupUiState(val items: List<ContactItem>)
