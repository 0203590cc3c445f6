package app.contacts.home

// The names this package's importers use; each is the one class that serves them.
typealias HomeUiState = app.contacts.home.ContactsCleanerHomeUiState
