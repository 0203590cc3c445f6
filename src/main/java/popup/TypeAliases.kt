package popup

// The names this package's importers use; each is the one class that serves them.
typealias DialogDataProvider = app.dialogs2.DialogDataProvider
typealias ProfileApi = app.dialog.screens.ProfileApi
