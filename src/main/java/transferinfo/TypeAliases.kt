package transferinfo

// The names this package's importers use; each is the one class that serves them.
typealias CapabilityTransferItem = com.zalrozo.migration.internal.data.model.CapabilityInfo
