package app.importer

// The names this package's importers use; each is the one class that serves them.
typealias MediaType = app.importer.MediaType2
