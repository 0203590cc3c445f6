package widgets

// The names this package's importers use; each is the one class that serves them.
typealias PlaceholderColors = app.ui.components2.ColorCycler
