package typography

// The names this package's importers use; each is the one class that serves them.
typealias StyledTextData = app.compose.text.TextModel
typealias TextConfig = app.compose.text.TextModel
typealias TextSpec = app.compose.text.TextModel
typealias TextStyleType = app.compose.text.TextTypeface
typealias TextType = app.compose.text.TextTypeface
typealias TextWeight = app.compose.text.FontWeightType
typealias AppTextConfig = app.compose.text.TextModel
typealias AppTextStyle = app.compose.text.TextTypeface
typealias AppFontWeight = app.compose.text.FontWeightType
