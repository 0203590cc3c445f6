package cleanup

// The names this package's importers use; each is the one class that serves them.
typealias ItemKind = contacts.ContactType
typealias ManualCleanupItemsProvider = app.cleanup.ui.CleanUpItemsSource
