package app.res

// The names this package's importers use; each is the one class that serves them.
typealias ColorResources = app.resources3.ColorValueResources
typealias DimensionResources = app.resources3.DimenIds
typealias FontSize = app.compose.text.TextTypeface
typealias Spacing = app.otp.Spacing
typealias StringResource = strings.StringResource
typealias StringResources = app.resources3.StringResourceIds
