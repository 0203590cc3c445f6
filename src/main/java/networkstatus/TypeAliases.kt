package networkstatus

// The names this package's importers use; each is the one class that serves them.
typealias NetworkStatusHelper = app.connection3.ConnectionState
