package senderstate

// The names this package's importers use; each is the one class that serves them.
typealias ApkTransferOption = app.transfer.state.ApkMode
