package app.typeselection.state

// The names this package's importers use; each is the one class that serves them.
typealias TypeSelectionUiState = app.hotspot.NetworkState
