package transfersession

// The names this package's importers use; each is the one class that serves them.
typealias TransferSessionRepository = session.TransferSessionRepository
