package app.text.compose

// The names this package's importers use; each is the one class that serves them.
typealias ShowcasePositions = showcaseui.ShowcaseTargets
