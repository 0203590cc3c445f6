package system

// The names this package's importers use; each is the one class that serves them.
typealias OsVersionChecker = osversion.OsVersionChecker
typealias AppIntentLauncher = apps.AppIntentLauncher
