package capability

// The names this package's importers use; each is the one class that serves them.
typealias Capability = app.capability.Capability
typealias CapabilityEvents = events.CapabilityEvents
typealias CapabilityInteractor = interactor.CapabilityInteractor
typealias CapabilityType = app.capability.Capability
