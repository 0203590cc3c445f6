package app.billing3

// The names this package's importers use; each is the one class that serves them.
typealias BillingClientLifecycle = app.billing3.BillingManager
