package selection

// The names this package's importers use; each is the one class that serves them.
typealias BackupItemsProvider = app.backup.ui2.BackupItemsProvider
