package showcasestate

// The names this package's importers use; each is the one class that serves them.
typealias IntroShowcaseState = app.showcase.ShowcaseState
