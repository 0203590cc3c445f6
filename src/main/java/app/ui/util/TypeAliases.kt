package app.ui.util

// The names this package's importers use; each is the one class that serves them.
typealias ClickDebouncer = app.ui.util.ActionThrottler
