package core

// The names this package's importers use; each is the one class that serves them.
typealias AppLogger = app.repository5.AppLogger
typealias NetworkHelper = app.repository5.NetworkHelper
