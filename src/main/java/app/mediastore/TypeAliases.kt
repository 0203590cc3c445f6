package app.mediastore

// The names this package's importers use; each is the one class that serves them.
typealias MediaRepository = es.MediaRepository
