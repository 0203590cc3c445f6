package app.navigation.direction

// The names this package's importers use; each is the one class that serves them.
typealias Direction = com.ramcosta.composedestinations.spec.Direction
