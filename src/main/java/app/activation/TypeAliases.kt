package app.activation

// The names this package's importers use; each is the one class that serves them.
typealias ConnectionActivationCodeRepository = activation.ActivationCodeRepository
