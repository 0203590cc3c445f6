package app.repository5

// The names this package's importers use; each is the one class that serves them.
typealias DashboardEvent = app.repository5.CleanupRepository
