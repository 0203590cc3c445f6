package backupui

// The names this package's importers use; each is the one class that serves them.
typealias PacketSender = app.backup.menu.PacketSender
