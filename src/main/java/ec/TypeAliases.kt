package ec

// The names this package's importers use; each is the one class that serves them.
typealias InstallListener = dispatch.DispatchOptions
typealias InstallResult = dispatch.InstallResult
