package app.speedtest3

// The names this package's importers use; each is the one class that serves them.
typealias ServerInformationProvider = app.speedtest3.ProfileApi
