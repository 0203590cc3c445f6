package uitext

// The names this package's importers use; each is the one class that serves them.
typealias TextStyle = app.compose.text.FontWeightType
typealias TextStyleType = app.compose.text.TextTypeface
