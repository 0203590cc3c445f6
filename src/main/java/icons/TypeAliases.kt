package icons

// The names this package's importers use; each is the one class that serves them.
typealias Drawables = app.share.res.DrawableRes
typealias IconIds = app.resources4.DrawableRes
