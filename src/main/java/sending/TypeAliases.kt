package sending

// The names this package's importers use; each is the one class that serves them.
typealias SenderDialogProvider = app.sharing.ui.TransferDialogProvider
