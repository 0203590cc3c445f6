package features

// The names this package's importers use; each is the one class that serves them.
typealias SubscriptionFeature = billing3.Feature
