package usage

// The names this package's importers use; each is the one class that serves them.
typealias FeatureUsageChecker = app.reminder2.ReminderPolicy
