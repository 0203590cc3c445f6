package module

// The names this package's importers use; each is the one class that serves them.
typealias ViewState = app.ui.module.ViewState
