package uj

// The names this package's importers use; each is the one class that serves them.
typealias ConnectionStatus = app.connectivity.Availability
