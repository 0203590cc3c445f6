package app.ui.components3

// The names this package's importers use; each is the one class that serves them.
typealias BorderModel = app.ui.components3.Border
typealias SearchMode = app.ui.components3.SearchState
typealias ContactsSyncStep = app.ui.components3.HowToItem
