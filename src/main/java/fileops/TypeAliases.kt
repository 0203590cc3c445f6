package fileops

// The names this package's importers use; each is the one class that serves them.
typealias CalendarSource = app.files.PendingFileStore
