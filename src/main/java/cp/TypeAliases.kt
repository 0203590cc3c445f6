package cp

// The names this package's importers use; each is the one class that serves them.
typealias SubscriptionPurchaseManager = purchase.SubscriptionPurchaseManager
typealias SubscriptionRepository = subscription.SubscriptionRepository
