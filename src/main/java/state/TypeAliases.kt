package state

// The names this package's importers use; each is the one class that serves them.
typealias ConsentUiState = app.consent2.ConsentUiState
