package resources

// The names this package's importers use; each is the one class that serves them.
typealias StringResource = strings.StringResource
typealias ColorResource = theme.color.ColorResource
typealias ColorResources = app.resources3.ColorValueResources
typealias Colors = app.resources3.ColorValueResources
typealias StringResources = app.resources3.StringResourceIds
typealias Strings = app.resources3.StringResourceIds
