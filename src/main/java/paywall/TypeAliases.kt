package paywall

// The names this package's importers use; each is the one class that serves them.
typealias BaseSubscriptionViewModel = app.subscription4.SubscriptionViewModel2
