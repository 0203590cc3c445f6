package app.resource

// The names this package's importers use; each is the one class that serves them.
typealias ColorResource = theme.color.ColorResource
typealias StringResource = strings.StringResource
