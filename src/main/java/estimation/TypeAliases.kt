package estimation

// The names this package's importers use; each is the one class that serves them.
typealias TimeEstimationRequest = app.capability.LoadRequest
