package app.resources

// The names this package's importers use; each is the one class that serves them.
typealias StringResource = strings.StringResource
typealias ColorResources = app.resources3.ColorValueResources
