package app.home

// The names this package's importers use; each is the one class that serves them.
typealias NavigationType = home.StartDestination
