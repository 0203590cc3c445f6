package app.connectivity

// The names this package's importers use; each is the one class that serves them.
typealias NetworkType = app.network.NetworkType
