package app.applications

// The names this package's importers use; each is the one class that serves them.
typealias ApplicationRepository = applications.ApplicationRepository
