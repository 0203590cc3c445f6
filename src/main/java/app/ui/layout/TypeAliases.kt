package app.ui.layout

// The names this package's importers use; each is the one class that serves them.
typealias ScreenScope = app.text.compose.IntroShowcaseScope
