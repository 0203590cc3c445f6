package app.resources3

// The names this package's importers use; each is the one class that serves them.
typealias StringResource = strings.StringResource
