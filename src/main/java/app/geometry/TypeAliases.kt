package app.geometry

// The names this package's importers use; each is the one class that serves them.
typealias WindowCategory = app.ui.components3.WindowCategory
