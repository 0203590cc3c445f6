package app.scroll

// The names this package's importers use; each is the one class that serves them.
typealias ScrollState = androidx.compose.foundation.ScrollState
