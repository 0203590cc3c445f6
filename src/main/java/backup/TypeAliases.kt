package backup

// The names this package's importers use; each is the one class that serves them.
typealias BackupItemsProvider = app.backup3.BackupItemsProvider
typealias BackupType = app.ui2.BackupRecord
typealias PacketSender = state.LazyGridState
