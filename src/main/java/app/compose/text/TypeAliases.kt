package app.compose.text

// The names this package's importers use; each is the one class that serves them.
typealias TextData = app.compose.text.TextModel
typealias TextStyle = app.compose.text.TextTypeface
typealias TextStyleType = app.compose.text.TextTypeface
typealias TextType = app.compose.text.TextTypeface
typealias TextVariant = app.compose.text.TextTypeface
typealias TextWeight = app.compose.text.FontWeightType
