package keyboard

// The names this package's importers use; each is the one class that serves them.
typealias KeyboardState = app.components2.KeyboardState
typealias KeyboardStatus = app.components2.KeyboardState
