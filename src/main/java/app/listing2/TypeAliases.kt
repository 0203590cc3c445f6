package app.listing2

// The names this package's importers use; each is the one class that serves them.
typealias TrialPeriod = app.items.TrialFlow.ItemFilter
