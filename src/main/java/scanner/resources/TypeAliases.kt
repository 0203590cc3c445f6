package scanner.resources

// The names this package's importers use; each is the one class that serves them.
typealias DrawableResourceIds = app.share.res.DrawableRes
