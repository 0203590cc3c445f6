package app.vendor

// The names this package's importers use; each is the one class that serves them.
typealias ApplicationVendorChecker = k10.ApplicationVendorChecker
