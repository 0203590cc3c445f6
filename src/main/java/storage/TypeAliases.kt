package storage

// The names this package's importers use; each is the one class that serves them.
typealias KeyValueStore = app.storage3.KeyValueStore2
typealias RemoteStorageRepository = remote.RemoteStorageRepository
typealias LocalStorage = app.storage3.KeyValueStore2
