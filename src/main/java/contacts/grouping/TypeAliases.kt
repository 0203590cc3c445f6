package contacts.grouping

// The names this package's importers use; each is the one class that serves them.
typealias SyncRepository = contacts.grouping.ContactRepository
