package app.grid

// The names this package's importers use; each is the one class that serves them.
typealias HeaderStyle = grid.header.Header
