package gradient

// The names this package's importers use; each is the one class that serves them.
typealias GradientColors = app.ui.components2.ColorCycler
