package receiverstate

// The names this package's importers use; each is the one class that serves them.
typealias ReceiverTransferUIState = app.permission2.TransferringState
