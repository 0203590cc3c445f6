package fensaro

// The names this package's importers use; each is the one class that serves them.
typealias NavTypeSerializer<T> = navtype.NavTypeSerializer<T>
