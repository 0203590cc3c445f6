package app.model3

// The names this package's importers use; each is the one class that serves them.
typealias CallLog2 = app.model3.CallLog
