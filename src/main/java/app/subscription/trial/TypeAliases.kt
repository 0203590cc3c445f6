package app.subscription.trial

// The names this package's importers use; each is the one class that serves them.
typealias TrialViewState = app.data.query.ViewState
