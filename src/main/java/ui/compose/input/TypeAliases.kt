package ui.compose.input

// The names this package's importers use; each is the one class that serves them.
typealias InputField = input.InputField
