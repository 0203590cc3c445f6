package scroll

// The names this package's importers use; each is the one class that serves them.
typealias LazyListStateHolder = androidx.compose.foundation.lazy.LazyListState
