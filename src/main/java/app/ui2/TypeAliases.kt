package app.ui2

// The names this package's importers use; each is the one class that serves them.
typealias BackupSource = app.ui2.BackupRecord
