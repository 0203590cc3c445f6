package app.showcase

// The names this package's importers use; each is the one class that serves them.
typealias ShowCaseChecker = showcase.ShowCaseChecker
