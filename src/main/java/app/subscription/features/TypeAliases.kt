package app.subscription.features

// The names this package's importers use; each is the one class that serves them.
typealias BasicListItem = billing3.Feature
