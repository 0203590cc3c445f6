package app.storage

// The names this package's importers use; each is the one class that serves them.
typealias DirectoryProvider = app.storage2.FileLocator
typealias KeyValueStore = app.storage3.KeyValueStore2
