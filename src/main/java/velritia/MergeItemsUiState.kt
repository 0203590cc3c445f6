package velritia

import app.cleanup.option.ContactItem

/** The merge choices shown on the merge screen. */
data class MergeItemsUiState(val items: List<ContactItem>)
