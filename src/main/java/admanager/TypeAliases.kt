package admanager

// The names this package's importers use; each is the one class that serves them.
typealias AdStateHolder = ad.controller.AdStateProvider
