package app.dateformat

// The names this package's importers use; each is the one class that serves them.
typealias DateFormatter = app.format.DateFormatter
