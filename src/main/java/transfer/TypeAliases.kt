package transfer

// The names this package's importers use; each is the one class that serves them.
typealias ApkDirectoryContract = apktransfer.ApkDirectoryContract
typealias TransferStartRoute = transfer.TransferRole
typealias TransferTimeUpdate = app.transfer5.TransferProgress
