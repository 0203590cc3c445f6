package app.layout

// The names this package's importers use; each is the one class that serves them.
typealias WindowSize = app.ui.components3.WindowSize
typealias WindowCategory = app.ui.components3.WindowCategory
