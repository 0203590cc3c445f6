package app.picker

// The names this package's importers use; each is the one class that serves them.
typealias Capability = app.capability.Capability
