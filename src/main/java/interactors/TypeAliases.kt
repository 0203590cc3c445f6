package interactors

// The names this package's importers use; each is the one class that serves them.
typealias CallLogsInteractor = calllog.CallLogsInteractor
typealias CapabilityInteractor = interactor.CapabilityInteractor
