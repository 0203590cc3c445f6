package app.contacts

// The names this package's importers use; each is the one class that serves them.
typealias ContactImageHelper = app.contacts.ByteStore
