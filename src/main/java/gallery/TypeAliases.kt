package gallery

// The names this package's importers use; each is the one class that serves them.
typealias GalleryItem = grid.header.GridWithHeader<mediamodel.MediaItem>
