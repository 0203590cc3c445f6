package app.transfer

// The names this package's importers use; each is the one class that serves them.
typealias TransferMode = transfer.TransferTypeMode
