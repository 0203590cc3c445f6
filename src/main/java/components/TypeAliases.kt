package components

// The names this package's importers use; each is the one class that serves them.
typealias WindowCategory = app.ui.components3.WindowCategory
typealias WindowSize = app.ui.components3.WindowSize
typealias Border = app.ui.components3.Border
typealias Feature = billing3.Feature
