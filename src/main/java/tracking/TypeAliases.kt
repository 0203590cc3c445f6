package tracking

// The names this package's importers use; each is the one class that serves them.
typealias AnalyticsTracker = app.analytics3.AnalyticsTracker
