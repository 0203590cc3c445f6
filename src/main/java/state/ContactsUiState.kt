package state

import backup.ContactItem
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * The local contacts restore screen: the backups, whether one is selected (which enables restore
 * and delete), loading, and the dialog shown.
 */
data class ContactsUiState(
    val contacts: List<ContactItem> = emptyList(),
    val hasSelection: Boolean = false,
    val isLoading: Boolean = true,
    val dialog: DialogConfiguration? = null,
)
