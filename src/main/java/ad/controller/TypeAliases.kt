package ad.controller

// The names this package's importers use; each is the one class that serves them.
typealias AdProvider = ad.controller.AdStateProvider
typealias AdSlot = ad.controller.AdStateProvider
typealias FullScreenAdStateProvider = ad.controller.AdStateProvider
