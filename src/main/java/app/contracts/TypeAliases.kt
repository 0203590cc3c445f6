package app.contracts

// The names this package's importers use; each is the one class that serves them.
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias AppSettingsLoader<T> = app.backup.source.WhatsAppRepository
