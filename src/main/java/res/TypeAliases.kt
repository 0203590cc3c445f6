package res

// The names this package's importers use; each is the one class that serves them.
typealias StringResources = app.resources4.StringRes
