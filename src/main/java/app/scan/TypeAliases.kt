package app.scan

// The names this package's importers use; each is the one class that serves them.
typealias QrCodeRepository = app.intents.QrCodeRepository
