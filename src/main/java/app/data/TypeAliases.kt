package app.data

// The names this package's importers use; each is the one class that serves them.
typealias ApplicationRepository = applications.ApplicationRepository
typealias ContactRepository = es.ContactRepository
typealias MediaRepository = es.MediaRepository
