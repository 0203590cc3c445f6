package app.account

// The names this package's importers use; each is the one class that serves them.
typealias PermissionManager = app.permission.api.PermissionManager
