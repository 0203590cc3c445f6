package nj

// The names this package's importers use; each is the one class that serves them.
typealias DeviceInfoProvider = device.DeviceInfoProvider
