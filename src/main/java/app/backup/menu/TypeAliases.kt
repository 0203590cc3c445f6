package app.backup.menu

// The names this package's importers use; each is the one class that serves them.
typealias BackupUiState = app.backup.menu.BackupAndRestoreUiState
