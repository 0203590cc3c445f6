package designsystem

// The names this package's importers use; each is the one class that serves them.
typealias SearchState = app.ui.components3.SearchState
typealias WindowCategory = app.ui.components3.WindowCategory
typealias WindowSize = app.ui.components3.WindowSize
