package datareceiver

// The names this package's importers use; each is the one class that serves them.
typealias DataReceiverRepository = app.context.DataReceiverRepository
