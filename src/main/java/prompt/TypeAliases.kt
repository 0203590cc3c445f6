package prompt

// The names this package's importers use; each is the one class that serves them.
typealias ConsentInfo = app.consent2.ConsentUiState
