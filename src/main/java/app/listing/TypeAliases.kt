package app.listing

// The names this package's importers use; each is the one class that serves them.
typealias ActionTypeLegacy = app.subscription4.ActionType
