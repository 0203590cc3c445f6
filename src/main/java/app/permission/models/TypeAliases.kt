package app.permission.models

// The names this package's importers use; each is the one class that serves them.
typealias PermissionType = com.zalrozo.permission.api.model.PermissionType
