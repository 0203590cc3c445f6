package transferfile

// The names this package's importers use; each is the one class that serves them.
typealias TransferFile = app.transfer.model.FileInfo
