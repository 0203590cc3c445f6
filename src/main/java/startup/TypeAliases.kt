package startup

// The names this package's importers use; each is the one class that serves them.
typealias AppInitializer<T> = androidx.startup.Initializer<T>
