package app.mapper

// The names this package's importers use; each is the one class that serves them.
typealias CallLogMapper = mapping.CallLogMapper
