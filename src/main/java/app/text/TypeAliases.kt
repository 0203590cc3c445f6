package app.text

// The names this package's importers use; each is the one class that serves them.
typealias StringResource = strings.StringResource
typealias TextType = app.compose.text.TextTypeface
typealias TextWeight = app.compose.text.FontWeightType
