package consentui

// The names this package's importers use; each is the one class that serves them.
typealias ConsentContentState = app.consent2.ConsentUiState
typealias ConsentUiState = app.consent2.ConsentUiState
