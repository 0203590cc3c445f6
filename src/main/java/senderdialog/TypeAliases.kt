package senderdialog

// The names this package's importers use; each is the one class that serves them.
typealias WaitingForSenderDialogProvider = app.dialog5.DialogFactory
