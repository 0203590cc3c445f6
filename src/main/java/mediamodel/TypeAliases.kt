package mediamodel

// The names this package's importers use; each is the one class that serves them.
typealias MediaItem = app.transfer.model.FileInfo
typealias MediaStatus = app.transfer.model.TransferStatus
typealias MediaSortedItem = app.files2.FileGroup
