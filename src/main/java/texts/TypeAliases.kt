package texts

// The names this package's importers use; each is the one class that serves them.
typealias TextStyleType = app.compose.text.TextTypeface
