/*
 * Screen state: when loading is true, the consent screen shows a progress dialog.
 */
package consent.ui

data class ConsentUiState(val loading: Boolean = false)
