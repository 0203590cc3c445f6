package lazy

// The names this package's importers use; each is the one class that serves them.
typealias LazyGridItemScope = androidx.compose.foundation.lazy.grid.LazyGridItemScope
