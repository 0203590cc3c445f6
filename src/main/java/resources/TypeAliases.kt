package resources

// The names this package's importers use; each is the one class that serves them.
typealias StringResource = strings.StringResource
typealias ColorResource = theme.color.ColorResource
