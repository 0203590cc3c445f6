package app.subscription.active2

// The names this package's importers use; each is the one class that serves them.
typealias Feature = billing3.Feature
