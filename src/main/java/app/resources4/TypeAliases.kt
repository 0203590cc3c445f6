package app.resources4

// The names this package's importers use; each is the one class that serves them.
typealias CommonDrawableRes = app.resources4.DrawableRes
