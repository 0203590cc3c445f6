package uistate

// The names this package's importers use; each is the one class that serves them.
typealias ConsentUiState = app.consent.ConsentUiState
typealias ContentSelectionUiState = content.ContentSelectionState
typealias DialogType = confirmation.DialogType
