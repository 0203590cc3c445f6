package search

// The names this package's importers use; each is the one class that serves them.
typealias SearchState = app.ui.components3.SearchState
