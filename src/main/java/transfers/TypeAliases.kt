package transfers

// The names this package's importers use; each is the one class that serves them.
typealias TransferredFileEntity = transfer.data.TransferredFileEntity
