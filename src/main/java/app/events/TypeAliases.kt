package app.events

// The names this package's importers use; each is the one class that serves them.
typealias AdEvents = app.ads.events.AdEvents
typealias BackendEventsUploader = backend.BackendEventsUploader
