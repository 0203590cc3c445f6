package status

// The names this package's importers use; each is the one class that serves them.
typealias NetworkStatusHelper = app.connection3.ConnectionState
typealias AdStatus = app.model.status.AdStatus
typealias AdStatusCode = app.model.status.AdStatusCode
