/*
 * Flags read by the sync account screen; both default to false.
 */
package app.contacts3

data class SyncAccountUiState(
    val loading: Boolean = false,

    val showNoContactsFoundDialog: Boolean = false,
)
