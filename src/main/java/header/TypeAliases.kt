package header

// The names this package's importers use; each is the one class that serves them.
typealias HeaderState = app.showcase.ShowcaseState
