package progress

// The names this package's importers use; each is the one class that serves them.
/** A category's transfer as the sending landscape tablet layout reads it. */
typealias CapabilityProgress = app.capability2.CapabilityData
