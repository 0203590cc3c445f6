package sv

// The names this package's importers use; each is the one class that serves them.
typealias PermissionManager = app.permission.api.PermissionManager
typealias PermissionScreenProvider = app.permission.PermissionScreenProvider
