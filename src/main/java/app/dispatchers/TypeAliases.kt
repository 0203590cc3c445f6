package app.dispatchers

// The names this package's importers use; each is the one class that serves them.
typealias DispatcherProvider = app.core.dispatch.DispatcherProvider
