package showcase

// The names this package's importers use; each is the one class that serves them.
typealias ScrollHandling = app.showcase.ScrollHandling
typealias ShowcaseItem = app.text.compose.ShowcaseViewData
typealias ShowcaseTarget = app.showcase.ScrollTarget
typealias IntroShowcaseScope = app.text.compose.IntroShowcaseScope
