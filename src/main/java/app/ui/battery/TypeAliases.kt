package app.ui.battery

// The names this package's importers use; each is the one class that serves them.
typealias RecommendedItem = app.ui.battery.Recommended
