package app.strings

// The names this package's importers use; each is the one class that serves them.
typealias StringResource = strings.StringResource
typealias StringResources = strings.StringResources
