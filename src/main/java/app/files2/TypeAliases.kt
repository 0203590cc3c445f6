package app.files2

// The names this package's importers use; each is the one class that serves them.
typealias SyncFile = app.transfer.model.FileInfo
