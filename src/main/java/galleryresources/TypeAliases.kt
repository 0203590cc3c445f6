package galleryresources

// The names this package's importers use; each is the one class that serves them.
typealias DrawableResources = app.melnolia.DrawableResources
