package app.media

// The names this package's importers use; each is the one class that serves them.
typealias MediaScanner = es.MediaScanner
