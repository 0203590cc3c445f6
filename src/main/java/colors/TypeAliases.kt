package colors

// The names this package's importers use; each is the one class that serves them.
typealias ColorResources = app.resources3.ColorValueResources
