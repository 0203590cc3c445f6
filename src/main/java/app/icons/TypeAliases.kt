package app.icons

// The names this package's importers use; each is the one class that serves them.
typealias IconIds = account.IconIds
