package app.ui.image

// The names this package's importers use; each is the one class that serves them.
typealias LoadImage = app.image.transform.ImageLoader
