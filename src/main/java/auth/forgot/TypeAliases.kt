package auth.forgot

// The names this package's importers use; each is the one class that serves them.
typealias InputValidation = app.signup.InputValidation
