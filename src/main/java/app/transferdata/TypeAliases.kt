package app.transferdata

// The names this package's importers use; each is the one class that serves them.
typealias TransferProgress = app.transfer5.TransferProgress
