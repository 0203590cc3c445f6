package app.subscription4

// The names this package's importers use; each is the one class that serves them.
typealias SubscriptionActionType = ActionType
