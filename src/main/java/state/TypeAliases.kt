package state

// The names this package's importers use; each is the one class that serves them.
typealias ConsentUiState = app.consent2.ConsentUiState
/** The old phone dashboard's state under the name its large-tablet layout gives it. */
typealias PrireTorState = app.transfer.state.UiState
/** The selection's items under the name its landscape phone layout gives them. */
typealias SelectableContent = content.Content
/** The old phone's sending state under the name its landscape tablet layouts give it. */
typealias SenderTransferUiState = app.dialog.SenderTransferringDataViewState
