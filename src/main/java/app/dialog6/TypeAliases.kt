package app.dialog6

// The names this package's importers use; each is the one class that serves them.
typealias ReceiverTransferringDataViewState = ReceiverTransferringDataScreenViewState
