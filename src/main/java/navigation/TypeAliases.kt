package navigation

// The names this package's importers use; each is the one class that serves them.
typealias Navigator = app.navigation.scope.NavScope
