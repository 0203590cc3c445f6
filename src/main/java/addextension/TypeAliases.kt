package addextension

// The names this package's importers use; each is the one class that serves them.
typealias ExtensionValidationError = add_extension.NameError
