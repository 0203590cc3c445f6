package images

// The names this package's importers use; each is the one class that serves them.
typealias AppAsyncImage = app.image.transform.ImageLoader
typealias PreviewImage = app.image.transform.ImageLoader
