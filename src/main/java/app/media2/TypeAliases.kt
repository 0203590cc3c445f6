package app.media2

// The names this package's importers use; each is the one class that serves them.
typealias ContactType = app.media2.ContactSource
