package drawables

// The names this package's importers use; each is the one class that serves them.
typealias DrawableIds = app.resources4.DrawableRes
typealias DrawableResources = app.share.res.DrawableRes
typealias IconResources = icons.IconResources
typealias ProfileDrawables = account.IconIds
