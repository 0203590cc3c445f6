package app.navigation

// The names this package's importers use; each is the one class that serves them.
typealias BackNavigator = navigation.BackNavigator
typealias BackupRestoreRoute = app.navigation.BackupRestore
typealias HomeRoute = app.navigation.Home
typealias ManualCleanupRoute = app.navigation.ManualCleanup
typealias VelriTiaRoute = app.navigation.MergeContacts
