package models

// The names this package's importers use; each is the one class that serves them.
typealias PermissionHeaderItem = app.permission.models.PermissionHeaderItem
typealias PermissionItem = app.permission.models.PermissionItem
