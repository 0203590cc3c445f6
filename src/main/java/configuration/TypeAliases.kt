package configuration

// The names this package's importers use; each is the one class that serves them.
typealias AdConfiguration = app.fullscreen.AdConfiguration
