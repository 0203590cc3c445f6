package adtypes

// The names this package's importers use; each is the one class that serves them.
typealias AdPlacement = app.ads2.AdModule
