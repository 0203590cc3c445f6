package store

// The names this package's importers use; each is the one class that serves them.
typealias AppStoreLinkProvider = store.api.AppStoreLinkProvider
