package exif

// The names this package's importers use; each is the one class that serves them.
typealias ExifSource = androidx.exifinterface.media.ExifInterface
