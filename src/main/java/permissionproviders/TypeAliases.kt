package permissionproviders

// The names this package's importers use; each is the one class that serves them.
typealias CapabilityPermissionProvider = permission3.PermissionMapper
