package app.repository

// The names this package's importers use; each is the one class that serves them.
typealias TransferSessionRepository = session.TransferSessionRepository
typealias TransferredDataRepository = data.database.TransferredDataDao
typealias TransferredFileRepository = data.database.TransferredFileDao
