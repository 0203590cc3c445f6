package app.ui.components3.window

// The names this package's importers use; each is the one class that serves them.
typealias Border = app.ui.components3.Border
